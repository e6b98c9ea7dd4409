package com.zendador.cloud.platform.strategy.core.tools;

/**
 * Tells the OBD standard of an ECU from its model name: ISO 15031 (OBD-II) or ISO 27145
 * (WWH-OBD) ECUs name the standard in their model, e.g. "OBD_27145".
 */
public class EcuUtil {

    private EcuUtil() {
    }

    public static boolean is15031(String ecuModel) {
        return ecuModel != null && ecuModel.contains("15031");
    }

    public static boolean is27145(String ecuModel) {
        return ecuModel != null && ecuModel.contains("27145");
    }

    public static boolean is27145or15031(String ecuModel) {
        return is27145(ecuModel) || is15031(ecuModel);
    }
}
