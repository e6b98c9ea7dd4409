/*
 * Connects its host controller's OBD info lifecycle to CSV recording. start opens a new CSV file
 * through the recorder. Each acceptRead is passed to the OBDInfoOperationRecorder singleton and
 * then to the CSV recorder. stop forwards to the recorder.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

public class OBDInfoControllerDelegate extends ControllerDelegate implements IOBDInfoControllerDelegate {


    public OBDInfoControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    /**
     * Each delegate owns its own CSV recorder, so files from different delegates do not share a
     * collector.
     */
    private OBDInfoCsvRecorder recorder = new OBDInfoCsvRecorder();

    @Override
    public void start(DefaultOBDInfoBaseDataModel baseDataModel) {
        recorder.start(baseDataModel);
    }

    @Override
    public void acceptRead(DefaultOBDInfoBaseDataModel baseDataModel) {
        // Each recorder has its own try block, so an exception in the first does not stop the CSV
        // row from being written.
        try {
            //保存数据
            OBDInfoOperationRecorder.get().recordReadOperation(baseDataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            recorder.recordReadOperation(baseDataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void stop() {
        recorder.stop();
    }


}
