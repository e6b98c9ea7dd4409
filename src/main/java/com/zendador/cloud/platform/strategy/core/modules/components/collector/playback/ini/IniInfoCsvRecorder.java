/*
 * Writes the INI information read from a device into the shared data CSV as one titled section.
 * recordReadOperation hands the work to the base class's execute, and _generate_csv_text builds
 * the rows. Every row is formatted by the DataCsvFileCollector singleton, and the finished list is
 * recorded under the INI info title string.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.ini;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;

import java.util.ArrayList;
import java.util.List;

public class IniInfoCsvRecorder extends BaseCsvRecorder {

    public static IniInfoCsvRecorder create(){
        return new IniInfoCsvRecorder();
    }

    /** 记录读取操作
     * @param dataModel
     */
    public void recordReadOperation(IniInfoDataModel dataModel){
        // The rows are built inside the lambda, so the data model is read when execute runs the
        // task, not when this method is called.
        execute(() -> {
            DataCsvFileCollector.getInstance().record(
                    getString(R.string.collector_csv_file_data_ini_info_title),
                    _generate_csv_text(dataModel)
            );
        });
    }

    /**
     * Row 0 is always the type/content column header; each later row is one entity's name and
     * value, in list order.
     */
    private List<String> _generate_csv_text(IniInfoDataModel dataModel){
        List<String> result = new ArrayList<>();
        result.add(
                DataCsvFileCollector.getInstance().generateLineCsvText(
                        getString(R.string.collector_csv_file_data_ini_info_column_type),
                        getString(R.string.collector_csv_file_data_ini_info_column_content)
                )
        );
        // Null infos still produce a section with only the header row, and so does an empty list.
        if(dataModel.getInfos()!=null){
            for(IniInfoEntity infoEntity : dataModel.getInfos()){
                result.add(DataCsvFileCollector.getInstance().generateLineCsvText(
                        infoEntity.name,
                        infoEntity.value
                ));
            }
        }
        return result;
    }

}
