/*
 * Keeps one shared dynamic-test state and checks each requested dynamic step against it.
 * setTestReturn records START or RESTORATION from a successful result, while setTest and isOneStep
 * only inspect a request and never change the state. All three act only when sid is 1, the stored
 * ECU model is "flc" and a non-null first parameter exists. The state starts at DEFAULT and
 * nothing here resets it, so it lasts for the life of the singleton.
 */
package com.privobex.core.app.helper;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

public class DynamicTestHelper {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DynamicTestHelper mInstance;

    /**
     * Last step recorded by setTestReturn; setTest reads it to decide whether a requested step is
     * out of order.
     */
    private TestType type = TestType.DEFAULT;


    public static DynamicTestHelper getInstance() {
        if (mInstance == null) {
            synchronized (DynamicTestHelper.class) {
                if (mInstance == null) {
                    mInstance = new DynamicTestHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only successful models update the state: a first parameter value of "256" sets START and
     * "257" sets RESTORATION, while any other value or a failed model leaves it unchanged.
     */
    public void setTestReturn(DynamicTestDataModel dataModel) {
        if (dataModel.isSuccessful()) {
            DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            DynamicInfoEntity result = dataModel.getDynamicInfoEntity();
            if (result != null && result.sid == 1 && diagnoseEcuInfoCompat.getEcuModel().equals("flc")) {
                List<DynamicParameterInfoEntity> parameterInfos = result.dynamicParameterInfos;
                if (parameterInfos != null && parameterInfos.size() >= 1) {
                    DynamicParameterInfoEntity info1 = parameterInfos.get(0);
                    if (info1 != null && info1.value.equals("256")) {
                        type = TestType.START;
                    }
                    if (info1 != null && info1.value.equals("257")) {
                        type = TestType.RESTORATION;
                    }
                }
            }
        }
    }

    /**
     * Returns StepOneError for a "256" request when the state is START, and StepTwoError for a
     * "257" request unless the state is START. Any other case returns Success, including a failed
     * guard. Example: with type DEFAULT a "256" request passes but a "257" request is rejected.
     */
    public SettingType setTest(DynamicInfoEntity result) {
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (result != null && result.sid == 1 && diagnoseEcuInfoCompat.getEcuModel().equals("flc")) {
            List<DynamicParameterInfoEntity> parameterInfos = result.dynamicParameterInfos;
            if (parameterInfos != null && parameterInfos.size() >= 1) {
                DynamicParameterInfoEntity info1 = parameterInfos.get(0);
                // Together the two type checks make START the only state that rejects "256".
                if (info1 != null && info1.value.equals("256") && type != TestType.RESTORATION && type != TestType.DEFAULT) {
                    return SettingType.StepOneError;
                }
                if (info1 != null && info1.value.equals("257") && type != TestType.START) {
                    return SettingType.StepTwoError;
                }
            }
        }
        return SettingType.Success;
    }

    /**
     * Uses the same guard as setTest but ignores the recorded state; returns true only when the
     * first value is "256".
     */
    public boolean isOneStep(DynamicInfoEntity result) {
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (result != null && result.sid == 1 && diagnoseEcuInfoCompat.getEcuModel().equals("flc")) {
            List<DynamicParameterInfoEntity> parameterInfos = result.dynamicParameterInfos;
            if (parameterInfos != null && parameterInfos.size() >= 1) {
                DynamicParameterInfoEntity info1 = parameterInfos.get(0);
                if (info1 != null && info1.value.equals("256")) {
                    return true;
                }
            }
        }
        return false;
    }

    public enum SettingType {
        Success, StepOneError, StepTwoError
    }

    /**
     * Stays DEFAULT until setTestReturn sees a successful "256" or "257" result.
     */
    public enum TestType {
        DEFAULT, START, RESTORATION
    }

    public TestType getType() {
        return type;
    }
}
