package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import android.support.annotation.StringRes;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Records code info reads and writes: an operation log item, and a cylinder/value table in the
 * shared data CSV file.
 */
public class DefaultCodeInfoControllerDelegate extends ControllerDelegate {

    public DefaultCodeInfoControllerDelegate(RmiController hostController) {
        super(hostController);
    }

    public void readCodeInfo(CodeInfoDataModel model) {
        CodeInfoDataModel snapshot = copy(model);
        record(new CodeInfoControllerHandler.Methods.ReadMethod(snapshot), snapshot,
                R.string.playback_operation_item_code_info_read);
    }

    public void writeCodeInfo(CodeInfoDataModel model) {
        CodeInfoDataModel snapshot = copy(model);
        record(new CodeInfoControllerHandler.Methods.WriteMethod(snapshot), snapshot,
                R.string.playback_operation_item_code_info_write);
    }

    private void record(BaseControllerMethod method, CodeInfoDataModel snapshot, @StringRes int operation) {
        execute(() -> {
            generateTaskOperationLogItem(method, operation);
            DataCsvFileCollector collector = DataCsvFileCollector.getInstance();
            List<String> lines = new ArrayList<>();
            lines.add(collector.generateLineCsvText(
                    getString(R.string.collector_csv_file_data_code_info_column_cylinder),
                    getString(R.string.collector_csv_file_data_column_value)));
            if (snapshot.getInfos() != null) {
                for (CodeInfoEntity info : snapshot.getInfos()) {
                    lines.add(collector.generateLineCsvText(info.cylinder, info.value));
                }
            }
            collector.record(getString(operation), lines);
        });
    }
}
