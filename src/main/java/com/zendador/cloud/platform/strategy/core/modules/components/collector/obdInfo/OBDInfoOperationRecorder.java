package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

/**
 * Logs OBD info reads as task operation items, with a copy of the model taken at call time.
 */
public class OBDInfoOperationRecorder extends BasePlaybackRecorder {

    private static volatile OBDInfoOperationRecorder mInstance;

    private OBDInfoOperationRecorder() {
    }

    public static OBDInfoOperationRecorder get() {
        if (mInstance == null) {
            synchronized (OBDInfoOperationRecorder.class) {
                if (mInstance == null) {
                    mInstance = new OBDInfoOperationRecorder();
                }
            }
        }
        return mInstance;
    }

    public void recordReadOperation(DefaultOBDInfoBaseDataModel dataModel) {
        DefaultOBDInfoBaseDataModel snapshot = copy(dataModel);
        execute(() -> generateTaskOperationLogItem(new ObdInfoBaseControllerHandler.Methods.ReadMethod(snapshot),
                R.string.playback_operation_item_obd_info_read));
    }
}
