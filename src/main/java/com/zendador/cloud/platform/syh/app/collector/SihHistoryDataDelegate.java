/*
 * Passes history-data events from its controller to the shared SihHistoryDataOperationRecorder
 * singleton. Loading data and selecting a title are each recorded with the given model, and no
 * other state is kept here.
 */
package com.zendador.cloud.platform.syh.app.collector;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.syh.app.collector.playback.SihHistoryDataOperationRecorder;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;

public class SihHistoryDataDelegate extends ControllerDelegate {

    public SihHistoryDataDelegate(RmiController controller) {
        super(controller);
    }

    public void loadData(SihHistoryDataModel historyDataModel) {
        SihHistoryDataOperationRecorder.getInstance().recordLoadDataOperation(historyDataModel);
    }
    /**
     * Unlike loadData, this records a title selection for the same model type.
     */
    public void selectTitle(SihHistoryDataModel historyDataModel) {
        SihHistoryDataOperationRecorder.getInstance().recordTitleOperation(historyDataModel);
    }


}
