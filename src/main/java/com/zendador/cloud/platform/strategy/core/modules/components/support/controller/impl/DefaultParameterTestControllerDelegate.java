package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.param.ParameterTestCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Records a parameter test: the CSV sample file and the playback message file are started, fed with
 * every monitor sample, and closed with the test. The start is logged as an operation item.
 */
public class DefaultParameterTestControllerDelegate extends ControllerDelegate {

    /**
     * One playback recorder for all parameter tests, as DynamicTestOperationRecorder is for
     * dynamic tests.
     */
    private static final CurveChartTestOperationRecorder<ParameterTestDataModel> OPERATION_RECORDER =
            new CurveChartTestOperationRecorder<ParameterTestDataModel>() {
                @Override
                protected void onRecordStart(ParameterTestDataModel dataModel) {
                    super.onRecordStart(dataModel);
                    generateTaskOperationLogItem(new ParameterTestControllerHandler.Methods.StartMethod(dataModel),
                            R.string.playback_operation_item_parameter_test_start);
                }
            };

    public DefaultParameterTestControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    public void acceptStart(ParameterTestDataModel model) {
        ParameterTestCsvRecorder.create().recordStart();
        OPERATION_RECORDER.recordStart(model);
    }

    public void acceptStop() {
        ParameterTestCsvRecorder.create().recordStop();
        OPERATION_RECORDER.recordStop();
    }

    public void acceptRecording(ParameterMonitorDataModel model) {
        ParameterTestCsvRecorder.create().recordMonitor(model);
        OPERATION_RECORDER.recordMonitor(model);
    }
}
