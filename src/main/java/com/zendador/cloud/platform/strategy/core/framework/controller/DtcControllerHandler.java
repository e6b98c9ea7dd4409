package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcClearListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadSubFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcSelectItemListener;

/**
 * Message keys of dtcController. Every method carries the whole DtcInfoDataModel.
 */
public class DtcControllerHandler {

    public interface Methods {
        class ReadDtcMethod extends BaseControllerMethod {
            public ReadDtcMethod(DtcInfoDataModel dataModel) {
                super("dtcController", "readDtc", dataModel);
            }
        }

        class ClearDtcMethod extends BaseControllerMethod {
            public ClearDtcMethod(DtcInfoDataModel dataModel) {
                super("dtcController", "clearDtc", dataModel);
            }
        }

        class SelectDtcItemMethod extends BaseControllerMethod {
            public SelectDtcItemMethod(DtcInfoDataModel dataModel) {
                super("dtcController", "selectDtcItem", dataModel);
            }
        }

        class ReadFreezeFrameMethod extends BaseControllerMethod {
            public ReadFreezeFrameMethod(DtcInfoDataModel dataModel) {
                super("dtcController", "readFreezeFrame", dataModel);
            }
        }

        class ReadSubFreezeFrameMethod extends BaseControllerMethod {
            public ReadSubFreezeFrameMethod(DtcInfoDataModel dataModel) {
                super("dtcController", "readSubFreezeFrame", dataModel);
            }
        }

        class CloseItemMethod extends BaseControllerMethod {
            public CloseItemMethod(DtcInfoDataModel dataModel) {
                super("dtcController", "closeItem", dataModel);
            }
        }
    }

    public static void registerReadDtcListener(OnDtcReadListener listener) {
        MessageHandler.registerListener("dtcController", "readDtc", listener);
    }

    public static void registerClearDtcListener(OnDtcClearListener listener) {
        MessageHandler.registerListener("dtcController", "clearDtc", listener);
    }

    public static void registerSelectDtcItemListener(OnDtcSelectItemListener listener) {
        MessageHandler.registerListener("dtcController", "selectDtcItem", listener);
    }

    public static void registerReadFreezeFrameListener(OnDtcReadFreezeFrameListener listener) {
        MessageHandler.registerListener("dtcController", "readFreezeFrame", listener);
    }

    public static void registerReadSubFreezeFrameListener(OnDtcReadSubFreezeFrameListener listener) {
        MessageHandler.registerListener("dtcController", "readSubFreezeFrame", listener);
    }
}
