/*
 * Binds the history data features to the message bridge under the controller key
 * "historyDataController": read requests use the method key "readReadHistoryData" and select
 * requests use "selectTitle". The static register methods attach listeners for those keys through
 * MessageHandler. The nested method classes build calls with the same key pairs. A listener and a
 * method class only meet while their strings match exactly, so renaming one side breaks the
 * pairing.
 */
package com.privobex.core.framework.controller.impl;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;
import com.privobex.core.framework.msg.listeners.OnReadHistoryDataListener;
import com.privobex.core.framework.msg.listeners.OnSelectHistoryDataListener;

/**
 * The history data's controller
 */
public class ProductHistoryDataControllerHandler {

    public static void registerReadHistoryDataListener(OnReadHistoryDataListener listener) {
        MessageHandler.registerListener("historyDataController", "readReadHistoryData", listener);
    }


    public static void registerSelectHistoryDataListener(OnSelectHistoryDataListener listener) {
        MessageHandler.registerListener("historyDataController", "selectTitle", listener);
    }

    /**
     * Groups the call objects; each constructor passes the controller key, the method key and,
     * where given, the single argument.
     */
    public interface Methods {

        class ReadHistoryDataMethod extends BaseControllerMethod {

            public ReadHistoryDataMethod() {
                super("historyDataController", "readReadHistoryData");
            }

            public ReadHistoryDataMethod(SihHistoryDataModel model) {
                super("historyDataController", "readReadHistoryData", model);
            }

        }

        class SelectHistoryDataMethod extends BaseControllerMethod {

            public SelectHistoryDataMethod(String title) {
                super("historyDataController", "selectTitle", title);
            }

            public SelectHistoryDataMethod(SihHistoryDataModel model) {
                super("historyDataController","selectTitle",model );
            }
        }

    }

}
