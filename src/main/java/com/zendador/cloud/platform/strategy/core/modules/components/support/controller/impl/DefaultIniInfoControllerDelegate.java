package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.IniInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.ini.IniInfoCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

/**
 * Records INI info reads and writes as operation log items, and the values read (or written) as a
 * table in the shared data CSV file.
 */
public class DefaultIniInfoControllerDelegate extends ControllerDelegate {

    private final IniInfoCsvRecorder csvRecorder = IniInfoCsvRecorder.create();

    public DefaultIniInfoControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    public void acceptReadIniInfo(IniInfoDataModel model) {
        IniInfoDataModel snapshot = copy(model);
        execute(() -> generateTaskOperationLogItem(new IniInfoControllerHandler.Methods.ReadIniInfoMethod(snapshot),
                R.string.playback_operation_item_ini_info_read));
        csvRecorder.recordReadOperation(snapshot);
    }

    public void acceptWriteIniInfo(IniInfoDataModel model) {
        IniInfoDataModel snapshot = copy(model);
        execute(() -> generateTaskOperationLogItem(new IniInfoControllerHandler.Methods.WriteIniInfoMethod(snapshot),
                R.string.playback_operation_item_ini_info_write));
        csvRecorder.recordReadOperation(snapshot);
    }
}
