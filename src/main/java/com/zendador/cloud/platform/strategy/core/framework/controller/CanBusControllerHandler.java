package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusCloseChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusGetSelectedDbcFileListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusOpenChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusPauseDisplayingListener;

/**
 * Message keys of canBusController.
 */
public class CanBusControllerHandler {

    public interface Methods {
        class OpenCanChannelMethod extends BaseControllerMethod {
            public OpenCanChannelMethod(CanBusDataModel dataModel) {
                super("canBusController", "openCanChannel", dataModel);
            }
        }

        class CloseCanChannelMethod extends BaseControllerMethod {
            public CloseCanChannelMethod(CanBusDataModel dataModel) {
                super("canBusController", "closeCanChannel", dataModel);
            }
        }

        /**
         * Carries the monitor lines read since the last recording.
         */
        class RecordingMethod extends BaseControllerMethod {
            public RecordingMethod(CanBusMsg.Recording recording) {
                super("canBusController", "recording", recording);
            }
        }
    }

    public static void registerGetSelectedDbcFileListener(OnCanBusGetSelectedDbcFileListener listener) {
        MessageHandler.registerListener("canBusController", "getSelectedDbcFile", listener);
    }

    public static void registerOpenCanChannelListener(OnCanBusOpenChannelListener listener) {
        MessageHandler.registerListener("canBusController", "openCanChannel", listener);
    }

    public static void registerCloseCanChannelListener(OnCanBusCloseChannelListener listener) {
        MessageHandler.registerListener("canBusController", "closeCanChannel", listener);
    }

    public static void registerChangeTabListener(OnCanBusChangeTabListener listener) {
        MessageHandler.registerListener("canBusController", "changeTab", listener);
    }

    public static void registerPauseDisplayingListener(OnCanBusPauseDisplayingListener listener) {
        MessageHandler.registerListener("canBusController", "pauseDisplaying", listener);
    }
}
