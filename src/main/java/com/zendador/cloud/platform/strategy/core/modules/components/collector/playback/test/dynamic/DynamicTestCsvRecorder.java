/*
 * Writes dynamic-test data in CSV form through two sinks. The inherited hooks still drive the
 * shared realtime CSV, and a per-start DefaultDynamicTestCsvFileCollector file gets its own
 * header. That header comes from the template's selected parameters, with one timestamped row per
 * monitor sample. recordSetting adds a settings section to the shared data CSV, listing the test
 * project, its parameters and the status. The selected parameter list is set on start and cleared
 * on stop, and it controls the column order of every row in between.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.dynamic;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.DataCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultDynamicTestCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.test.CurveChartTestCsvRecorder;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class DynamicTestCsvRecorder extends CurveChartTestCsvRecorder {

    /**
     * A static instance reused by create; it is built on the first call and returned afterwards.
     */
    static DynamicTestCsvRecorder recorder = null;

    //动态测试采用自定义表头
    DefaultDynamicTestCsvFileCollector collector;

    public static DynamicTestCsvRecorder create(){
        if(recorder==null){
            recorder = new DynamicTestCsvRecorder();
        }
        return recorder;
    }

    @Override
    protected void onRecordStart() {
        // Each start creates and opens a new file, so every session gets its own CSV.
        collector = new DefaultDynamicTestCsvFileCollector();
        collector.createNewFile();
        TestTemplateDataModel templateDataModel = ((RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController")).$model();
        // The list is kept so that getValues emits values in the same order as the header passed
        // to start.
        mSelectedParamItems =templateDataModel.getSelectedParamItems();
        collector.start(mSelectedParamItems);
        // super runs last, after this file is set up, to start the shared realtime recording.
        super.onRecordStart();
    }

    @Override
    protected void onRecordStop() {
        // With the list cleared, later monitor rows become empty lists until the next start.
        mSelectedParamItems = null;
        super.onRecordStop();
    }

    @Override
    protected void onRecordMonitor(ParameterMonitorDataModel dataModel) {
        if(collector==null) return;
        // Writes this sample to the custom file before the shared realtime CSV gets it.
        collector.writeLine(getValues(dataModel));
        super.onRecordMonitor(dataModel);
    }

    public void recordSetting(DynamicInfoEntity infoEntity,
                              DynamicTestDataModel dataModel){
        execute(()->{
            DataCsvFileCollector.getInstance().record(
                    getString(R.string.collector_csv_file_data_dynamic_test_setting_title),
                    _generate_csv_content(infoEntity, dataModel)
            );
        });
    }

    private List<String> _generate_csv_content(DynamicInfoEntity infoEntity,
                                               DynamicTestDataModel dataModel){
        List<String> result = new ArrayList<>();
        try {
            result.add(
                    DataCsvFileCollector.getInstance().generateLineCsvText(
                            getString(R.string.collector_csv_file_data_dynamic_test_project),
                            infoEntity.name
                    )
            );

            // For cylinder deactivation, one row is written per parameter of the selected term.
            // The third column holds the first label when its sid matches the sid of infoEntity's
            // first parameter, and the second label otherwise.
            if(DynamicTestType.parseModeCode(infoEntity.modeCode)== DynamicTestType.CylinderDeactivation){
                String title = "";
                for (int i = 0; i < dataModel.getSelectedTerm().dynamicParameterInfos.size(); i ++){
                    // Only the first row carries the parameter title, and later rows leave it
                    // blank, so the label appears once above the group.
                    if(i==0){
                        title = getString(R.string.collector_csv_file_data_dynamic_test_parameter);
                    }else{
                        title = "";
                    }
                    result.add(
                            DataCsvFileCollector.getInstance().generateLineCsvText(
                                    title,
                                    dataModel.getSelectedTerm().dynamicParameterInfos.get(i).name,
                                    infoEntity.dynamicParameterInfos.get(0).sid.equals(dataModel.getSelectedTerm().dynamicParameterInfos.get(i).sid) ? "关" : "开 "
                            )
                    );
                }
            }else{
                for (int i = 0; i < infoEntity.dynamicParameterInfos.size(); i ++){
                    // A value such as "2_50" splits into an option key "2" and an extra "50". The
                    // key is matched against content values to find the display text, and "50"
                    // goes into the fourth column. A value "2" alone leaves that column empty.
                    String[] value = infoEntity.dynamicParameterInfos.get(i).value.split("_");
                    for (int j = 0; j < infoEntity.dynamicParameterInfos.get(i).content.size(); j ++){
                        if(value[0].equals(infoEntity.dynamicParameterInfos.get(i).content.get(j).value)){
                            result.add(
                                    DataCsvFileCollector.getInstance().generateLineCsvText(
                                            getString(R.string.collector_csv_file_data_dynamic_test_parameter),
                                            infoEntity.dynamicParameterInfos.get(i).name,
                                            infoEntity.dynamicParameterInfos.get(i).content.get(j).content,
                                            value.length > 1 ? value[1] : ""
                                    )
                            );
                        }
                    }
                }
            }
            // The status row is always last when nothing before it fails.
            result.add(
                    DataCsvFileCollector.getInstance().generateLineCsvText(
                            getString(R.string.collector_csv_file_data_dynamic_test_status),
                            dataModel.getStatus()
                    )
            );
        } catch (Exception e) {
           // Any exception, such as a null term or an empty parameter list, stops building here.
           // The rows gathered so far are still recorded.
           e.printStackTrace();
        }
        return result;
    }

    private List<ParameterItemModel> mSelectedParamItems;

    private List<String> getValues(ParameterMonitorDataModel realTimeData){
        List<String> result = new ArrayList<>();
        //采用记录当前的测量时间
        result.add("\t" + DateUtils.getNowTime("yyyy-MM-dd HH:mm:ss.SSS") + "\t");
        // When no start has set the list, the whole row, timestamp included, is discarded as an
        // empty list.
        if (mSelectedParamItems==null) {
            return new ArrayList<>();
        }
        for (ParameterItemModel item : mSelectedParamItems) {
            String value = realTimeData.getDefaultValueBySid(item.sid);
            if (value==null) {
                // A missing value becomes "NA", so the row keeps one column per selected
                // parameter.
                value = "NA";
            }
            result.add(value);
        }
        return result;
    }

}
