package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Records fault code operations as operation log items. Reads also write the code list, under the
 * DTC type, as a table in the shared data CSV file.
 */
public class DefaultDtcControllerDelegate extends ControllerDelegate {

    public DefaultDtcControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    public void acceptReadDtc(DtcType dtcType, DtcInfoDataModel model) {
        DtcInfoDataModel snapshot = copy(model);
        execute(() -> {
            generateTaskOperationLogItem(new DtcControllerHandler.Methods.ReadDtcMethod(snapshot),
                    getString(R.string.playback_operation_item_dtc_read, String.valueOf(dtcType)));
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            List<String> lines = new ArrayList<>();
            lines.add(collector.generateLineCsvText(
                    getString(R.string.collector_csv_file_data_dtc_column_code),
                    getString(R.string.collector_csv_file_data_dtc_column_content)));
            if (snapshot.getSource() != null) {
                for (DtcInfoEntity entity : snapshot.getSource()) {
                    lines.add(collector.generateLineCsvText(entity.code, entity.content));
                }
            }
            collector.record(getString(R.string.collector_csv_file_data_dtc_title, String.valueOf(dtcType)), lines);
        });
    }

    public void appceptClearDtc(DtcType dtcType, DtcInfoDataModel model) {
        DtcInfoDataModel snapshot = copy(model);
        execute(() -> generateTaskOperationLogItem(new DtcControllerHandler.Methods.ClearDtcMethod(snapshot),
                getString(R.string.playback_operation_item_dtc_clear, String.valueOf(dtcType))));
    }

    public void appceptSelectDtcItem(DtcInfoEntity dtcItem, DtcInfoDataModel model) {
        DtcInfoDataModel snapshot = copy(model);
        execute(() -> generateTaskOperationLogItem(new DtcControllerHandler.Methods.SelectDtcItemMethod(snapshot),
                getString(R.string.playback_operation_item_dtc_select_item, String.valueOf(dtcItem.code))));
    }

    public void appceptReadFreezeFrame(DtcType dtcType, DtcInfoDataModel model) {
        DtcInfoDataModel snapshot = copy(model);
        execute(() -> generateTaskOperationLogItem(new DtcControllerHandler.Methods.ReadFreezeFrameMethod(snapshot),
                getString(R.string.playback_operation_item_dtc_read_freeze_frame, String.valueOf(dtcType))));
    }

    public void appceptReadSubFreezeFrame(DtcInfoEntity dtcItem, DtcInfoDataModel model) {
        DtcInfoDataModel snapshot = copy(model);
        execute(() -> generateTaskOperationLogItem(new DtcControllerHandler.Methods.ReadSubFreezeFrameMethod(snapshot),
                getString(R.string.playback_operation_item_dtc_read_sub_freeze_frame, String.valueOf(dtcItem.code))));
    }
}
