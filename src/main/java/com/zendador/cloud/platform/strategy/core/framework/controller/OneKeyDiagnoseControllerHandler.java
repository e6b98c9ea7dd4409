package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectAssemblyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectItemListener;

/**
 * Message keys of oneKeyDiagnoseController.
 */
public class OneKeyDiagnoseControllerHandler {

    public interface Methods {
        class ReadVehicleDtcInfoMethod extends BaseControllerMethod {
            public ReadVehicleDtcInfoMethod(OneKeyDiagnoseDataModel dataModel) {
                super("oneKeyDiagnoseController", "readVehicleDtcInfo", dataModel);
            }
        }
    }

    public static void registerReadVehicleDtcInfoListener(OnOneKeyDiagnoseReadListener listener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", "readVehicleDtcInfo", listener);
    }

    public static void registerSelectAssemblyStyleListener(OnOneKeyDiagnoseSelectAssemblyListener listener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", "selectAssemblyStyle", listener);
    }

    public static void registerSelectVehicleDtcItemListener(OnOneKeyDiagnoseSelectItemListener listener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", "selectVehicleDtcItem", listener);
    }
}
