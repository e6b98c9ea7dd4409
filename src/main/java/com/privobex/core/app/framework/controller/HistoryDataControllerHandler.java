/*
 * Connects the "historyDataController" channel in both directions through MessageHandler. The
 * static register methods attach listeners under the method names "selectTitle" and
 * "readReadHistoryData". The nested Methods classes build outgoing calls for the same two names.
 * Those calls can optionally carry a SihHistoryDataModel as their payload. Controller and method
 * strings must match exactly on both sides, or calls reach no listener; the controller string is
 * also RmiSihHistoryDataController.ControllerName.
 */
package com.privobex.core.app.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;
import com.privobex.core.framework.msg.listeners.OnReadHistoryDataListener;
import com.privobex.core.framework.msg.listeners.OnSelectHistoryDataListener;

public class HistoryDataControllerHandler {

    public static void registerSelectTitleListener(OnSelectHistoryDataListener listener) {
        MessageHandler.registerListener("historyDataController", "selectTitle", listener);
    }

    /**
     * The method string "readReadHistoryData" repeats "Read" and must be kept as it is, because
     * ReadReadHistoryDataMethod sends the same literal.
     */
    public static void registerReadReadHistoryDataListener(OnReadHistoryDataListener listener) {
        MessageHandler.registerListener("historyDataController", "readReadHistoryData", listener);
    }

    public interface Methods {

        /**
         * The no-argument constructor sends the call with no data model, while the second passes
         * the SihHistoryDataModel to the base method as its data.
         */
        class SelectTitleMethod extends BaseControllerMethod {
            public SelectTitleMethod() {
                super("historyDataController", "selectTitle");
            }

            public SelectTitleMethod(SihHistoryDataModel dataModel) {
                super("historyDataController", "selectTitle", dataModel);
            }
        }

        class ReadReadHistoryDataMethod extends BaseControllerMethod {
            public ReadReadHistoryDataMethod() {
                super("historyDataController", "readReadHistoryData");
            }

            public ReadReadHistoryDataMethod(SihHistoryDataModel dataModel) {
                super("historyDataController", "readReadHistoryData", dataModel);
            }
        }

    }
}
