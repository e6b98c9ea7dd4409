package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoWriteListener;

/**
 * Message keys of codeInfoController. The keys are read and write, while the remote interface
 * names its calls readCodeInfo and writeCodeInfo.
 */
public class CodeInfoControllerHandler {

    public interface Methods {
        class ReadMethod extends BaseControllerMethod {
            public ReadMethod(CodeInfoDataModel dataModel) {
                super("codeInfoController", "read", dataModel);
            }
        }

        class WriteMethod extends BaseControllerMethod {
            public WriteMethod(CodeInfoDataModel dataModel) {
                super("codeInfoController", "write", dataModel);
            }
        }
    }

    public static void registerReadListener(OnCodeInfoReadListener listener) {
        MessageHandler.registerListener("codeInfoController", "read", listener);
    }

    public static void registerWriteListener(OnCodeInfoWriteListener listener) {
        MessageHandler.registerListener("codeInfoController", "write", listener);
    }
}
