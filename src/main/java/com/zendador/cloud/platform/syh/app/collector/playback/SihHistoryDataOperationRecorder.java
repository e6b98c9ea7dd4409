/*
 * Records history-data operations for playback. Each public method hands a lambda to the inherited
 * execute. That lambda wraps the model in a HistoryDataControllerHandler method object and passes
 * it with a label to generateTaskOperationLogItem. All callers share one instance from
 * getInstance.
 */
package com.zendador.cloud.platform.syh.app.collector.playback;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;
import com.zendador.cloud.platform.syh.R;
import com.privobex.core.app.framework.controller.HistoryDataControllerHandler;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;

public class SihHistoryDataOperationRecorder extends BasePlaybackRecorder {
    private static volatile SihHistoryDataOperationRecorder mInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static SihHistoryDataOperationRecorder getInstance() {
        if (mInstance == null) {
            synchronized (SihHistoryDataOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new SihHistoryDataOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    private SihHistoryDataOperationRecorder() {
    }

    public void recordLoadDataOperation(SihHistoryDataModel model) {
        execute(() -> _record_loadData_operation(model));
    }

    private void _record_loadData_operation(SihHistoryDataModel model) {
        generateTaskOperationLogItem(new HistoryDataControllerHandler.Methods.ReadReadHistoryDataMethod(model), R.string.read_historydata);
    }

    public void recordTitleOperation(SihHistoryDataModel model) {
        execute(() -> _record_title_operation(model));
    }

    private void _record_title_operation(SihHistoryDataModel model) {
        // The label here is the model's own title string, while the load-data record uses a string
        // resource id.
        generateTaskOperationLogItem(new HistoryDataControllerHandler.Methods.SelectTitleMethod(model), model.getTitle());
    }
}
