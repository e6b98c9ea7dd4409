package com.zendador.cloud.platform.strategy.core.helper;

/**
 * Remembers which ECU models the next one-key diagnosis reads (comma separated, as the box takes
 * them); null means every ECU of the vehicle.
 */
public class OneKeyDiagnoseHelper {

    private static final OneKeyDiagnoseHelper INSTANCE = new OneKeyDiagnoseHelper();

    private volatile String ecuModels;

    private OneKeyDiagnoseHelper() {
    }

    public static OneKeyDiagnoseHelper getInstance() {
        return INSTANCE;
    }

    public String getEcuModels() {
        return ecuModels;
    }

    public void setEcuModels(String ecuModels) {
        this.ecuModels = ecuModels;
    }
}
