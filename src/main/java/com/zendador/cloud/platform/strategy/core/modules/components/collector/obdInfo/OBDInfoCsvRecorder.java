/*
 * Turns OBD info data models into CSV rows. start creates a new collector and file, and writes a
 * header row: a localized time column followed by each monitored parameter's name in double
 * quotes. recordReadOperation then queues, through execute, a row holding a timestamp and each
 * current value in list order. Reads that arrive before start are dropped.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.BaseCsvRecorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OBDInfoCsvRecorder extends BaseCsvRecorder {

    private OBDInfoCsvFileCollector collector;
    /**
     * Timestamps use local time in year-month-day hour:minute:second.millisecond form.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public void start(DefaultOBDInfoBaseDataModel baseDataModel) {
        OBDInfoCsvFileCollector newCollector = new OBDInfoCsvFileCollector();
        newCollector.createNewFile();

        List<String> stringList = getHeaderText(baseDataModel);
        // The time column is inserted at index 0 to line up with the timestamp that generateText
        // puts first in each row.
        stringList.add(0, getString(R.string.collector_csv_file_curve_chart_column_time));
        newCollector.recording(stringList);
        // The field is assigned only after the header is written, so rows aimed at the new file
        // come after its header.
        collector = newCollector;
    }

    public void recordReadOperation(DefaultOBDInfoBaseDataModel baseDataModel) {
        // The local copy keeps the queued task bound to this collector even if a later start
        // replaces the field.
        OBDInfoCsvFileCollector current = collector;
        if (current == null) {
            return;
        }
        // generateText runs inside the task, so the timestamp is taken when execute runs it, not
        // when the read arrived.
        execute(() -> current.recording(generateText(baseDataModel)));
    }


    private List<String> getHeaderText(DefaultOBDInfoBaseDataModel baseDataModel) {
        List<String> topNameList = new ArrayList<>();
        if (baseDataModel == null) {
            return topNameList;
        }

        List<ValueFormData> valueList = baseDataModel.getMonitorParamList();
        // With no monitored parameters the header ends up holding only the time column.
        if (valueList == null || valueList.isEmpty()) {
            return topNameList;
        }

        for (ValueFormData data : valueList) {
            topNameList.add("\"" + data.getName() + "\"");
        }
        return topNameList;
    }

    private List<String> generateText(DefaultOBDInfoBaseDataModel baseDataModel) {
        List<String> curveLineValueList = new ArrayList<>();
        if (baseDataModel == null) {
            return curveLineValueList;
        }

        List<ValueFormData> valueList = baseDataModel.getValueList();
        // A null value list gives an empty row, which recording ignores. An empty list gives a row
        // with only the timestamp.
        if (valueList == null) {
            return curveLineValueList;
        }

        Long timestamp = System.currentTimeMillis();
        // The timestamp is prefixed with a tab character before being added as the first cell.
        String timeKey = "\t" + timeFormat.format(timestamp);
        curveLineValueList.add(timeKey);

        if (valueList.isEmpty()) {
            return curveLineValueList;
        }


        for (ValueFormData data : valueList) {
            curveLineValueList.add(data.getValue());
        }

        return curveLineValueList;
    }

    public void stop() {

    }
}
