package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each basic info read: an operation log item, and a name/value table in the shared data
 * CSV file.
 */
public class DefaultBasicInfoControllerDelegate extends ControllerDelegate {

    public DefaultBasicInfoControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    public void acceptReadBasicInfo(BasicInfoDataModel model) {
        BasicInfoDataModel snapshot = copy(model);
        execute(() -> {
            generateTaskOperationLogItem(new ProductBasicInfoControllerHandler.Methods.ReadBasicInfoMethod(snapshot),
                    R.string.playback_operation_item_basic_info_read);
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            List<String> lines = new ArrayList<>();
            lines.add(collector.generateLineCsvText(
                    getString(R.string.collector_csv_file_data_column_name),
                    getString(R.string.collector_csv_file_data_column_value)));
            if (snapshot.getInfos() != null) {
                for (BasicInfoEntity info : snapshot.getInfos()) {
                    lines.add(collector.generateLineCsvText(info.name, info.value));
                }
            }
            collector.record(getString(R.string.collector_csv_file_data_basic_info_title), lines);
        });
    }
}
