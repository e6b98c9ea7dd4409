/*
 * Records parameter monitor data to a CSV file while a recording session runs, on top of the curve
 * chart recorder. On record start it creates a new collector file and captures the parameter items
 * currently selected in the test template controller's model. Each monitor update after that
 * becomes one row: a timestamp followed by one value per selected item, in selection order.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.param;

import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultParameterTestCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestCsvRecorder;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数动态界面 数据回放
 */

public class ParameterTestCsvRecorder extends CurveChartTestCsvRecorder {

    private List<ParameterItemModel> mSelectedParamItems;
    /**
     * Shared instance returned by create(). It is made on the first call and reused on every later
     * call.
     */
    static ParameterTestCsvRecorder recorder;
    /**
     * A new collector is made on each record start. It stays null until the first start, so
     * monitor updates before that are dropped.
     */
    DefaultParameterTestCsvFileCollector collector;

    public static ParameterTestCsvRecorder create() {
        if (recorder == null)
            recorder = new ParameterTestCsvRecorder();

        return recorder;
    }

    @Override
    protected void onRecordStart() {
        collector = new DefaultParameterTestCsvFileCollector();
        collector.createNewFile();
        // The selection comes from the controller registered as "testTemplateController". The cast
        // throws ClassCastException if that registration holds another type.
        RmiTestTemplateController testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        mSelectedParamItems = testTemplateController.$model().getSelectedParamItems();
        collector.start(mSelectedParamItems);

        // The parent's start handling runs only after the collector and the selection are ready.
        super.onRecordStart();
    }

    @Override
    protected void onRecordStop() {
        mSelectedParamItems = null;
        super.onRecordStop();
    }

    @Override
    protected void onRecordMonitor(ParameterMonitorDataModel monitorValues) {
        // No collector means no recording has started yet, so the update is ignored.
        if (collector == null) return;
        collector.writeLine(getValues(monitorValues));
        super.onRecordMonitor(monitorValues);
    }

    /**
     * Builds one row: the current time with milliseconds, wrapped in tabs, then each item's value
     * looked up by its sid. Example: two items whose values are "12.5" and missing give
     * ["\t<time>\t", "12.5", "NA"]. With no selection it returns an empty list, so the timestamp
     * is dropped as well.
     */
    private List<String> getValues(ParameterMonitorDataModel monitorValues) {
        List<String> values = new ArrayList<>();
        values.add("\t" + DateUtils.getNowTime("yyyy-MM-dd HH:mm:ss.SSS") + "\t");
        if (mSelectedParamItems == null) return new ArrayList<>();

        for (ParameterItemModel paramItem : mSelectedParamItems) {
            String value = monitorValues.getDefaultValueBySid(paramItem.sid);
            // A missing value becomes "NA", so every row keeps one column per selected item.
            if (value == null) value = "NA";
            values.add(value);
        }

        return values;
    }

}
