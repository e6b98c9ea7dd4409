package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoWriteListener;

/**
 * Message keys of iniInfoController.
 */
public class IniInfoControllerHandler {

    public interface Methods {
        class ReadIniInfoMethod extends BaseControllerMethod {
            public ReadIniInfoMethod(IniInfoDataModel dataModel) {
                super("iniInfoController", "readIniInfo", dataModel);
            }
        }

        class WriteIniInfoMethod extends BaseControllerMethod {
            public WriteIniInfoMethod(IniInfoDataModel dataModel) {
                super("iniInfoController", "writeIniInfo", dataModel);
            }
        }
    }

    public static void registerReadIniInfoListener(OnIniInfoReadListener listener) {
        MessageHandler.registerListener("iniInfoController", "readIniInfo", listener);
    }

    public static void registerWriteIniInfoListener(OnIniInfoWriteListener listener) {
        MessageHandler.registerListener("iniInfoController", "writeIniInfo", listener);
    }
}
