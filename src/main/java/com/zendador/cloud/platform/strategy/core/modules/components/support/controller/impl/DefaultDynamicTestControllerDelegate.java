package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic.DynamicTestCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic.DynamicTestOperationRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Records a dynamic test: the CSV sample file and the playback message file are started, fed with
 * every monitor sample, and closed with the test. Settings are logged and tabled as well.
 */
public class DefaultDynamicTestControllerDelegate extends ControllerDelegate {

    public DefaultDynamicTestControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    public void acceptStart(DynamicTestDataModel model) {
        DynamicTestCsvRecorder.create().recordStart();
        DynamicTestOperationRecorder.getInstance().recordStart(model);
    }

    public void acceptStop() {
        DynamicTestCsvRecorder.create().recordStop();
        DynamicTestOperationRecorder.getInstance().recordStop();
    }

    public void acceptRecording(ParameterMonitorDataModel model) {
        DynamicTestCsvRecorder.create().recordMonitor(model);
        DynamicTestOperationRecorder.getInstance().recordMonitor(model);
    }

    public void setting(DynamicTestDataModel model) {
        DynamicTestOperationRecorder.getInstance().recordSetting(model);
        if (model.getSelectedTerm() != null) {
            DynamicTestCsvRecorder.create().recordSetting(model.getSelectedTerm(), model);
        }
    }
}
