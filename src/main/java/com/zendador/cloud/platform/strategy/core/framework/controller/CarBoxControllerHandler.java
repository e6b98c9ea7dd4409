package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxDisconnectEcuListener;

/**
 * Message keys of carBoxController.
 */
public class CarBoxControllerHandler {

    public interface Methods {
        class ConnectEcuMethod extends BaseControllerMethod {
            public ConnectEcuMethod(CarBoxDataModel dataModel) {
                super("carBoxController", "connectEcu", dataModel);
            }
        }

        /**
         * Sends no data model.
         */
        class DisconnectEcuMethod extends BaseControllerMethod {
            public DisconnectEcuMethod() {
                super("carBoxController", "disconnectEcu");
            }
        }
    }

    public static void registerConnectEcuListener(OnCarBoxConnectEcuListener listener) {
        MessageHandler.registerListener("carBoxController", "connectEcu", listener);
    }

    public static void registerDisconnectEcuListener(OnCarBoxDisconnectEcuListener listener) {
        MessageHandler.registerListener("carBoxController", "disconnectEcu", listener);
    }
}
