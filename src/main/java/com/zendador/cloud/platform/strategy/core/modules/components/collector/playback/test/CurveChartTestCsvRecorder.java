/*
 * Base for curve-chart test CSV recording. The public start, stop and monitor calls each pass
 * through execute. Each one delegates to a protected hook that forwards to the realtime-parameter
 * calls of the DataCsvFileCollector singleton. Subclasses override the hooks and call super, so
 * their own files are written alongside the shared realtime CSV.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;

public abstract class CurveChartTestCsvRecorder extends BaseCsvRecorder {

    public CurveChartTestCsvRecorder(){}

    public void recordStart() {
        execute(this::onRecordStart);
    }

    public void recordStop() {
        execute(this::onRecordStop);
    }

    /**
     * The data model is captured in the lambda and passed to the hook when execute runs it.
     */
    public void recordMonitor(ParameterMonitorDataModel dataModel) {
        execute(()->{
            this.onRecordMonitor(dataModel);
        });
    }

    protected void onRecordStart(){
        DataCsvFileCollector.getInstance().realtimeParamStart();
    }

    protected void onRecordStop(){
        DataCsvFileCollector.getInstance().realtimeParamStop();
    }

    protected void onRecordMonitor(ParameterMonitorDataModel dataModel){
        DataCsvFileCollector.getInstance().realtimeParamRecording(dataModel);
    }

}
