/*
 * Single shared collector that writes diagnostic data to CSV files in the collector folder. record
 * writes a timestamped title, free lines and blank lines. The realtime methods build a table:
 * realtimeParamStart stores the selected parameters and writes the header row,
 * realtimeParamRecording adds one row per sample, and realtimeParamStop clears the list. That
 * stored list is the only state these calls share, so they must run in that order.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv;

import android.support.annotation.StringRes;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractCsvFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultDataCsvFileWriterImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;
import java.util.List;

public class DataCsvFileCollector extends AbstractCsvFileCollector {

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DataCsvFileCollector mInstance;

    private IFileWriter writer;

    private DataCsvFileCollector(){
        this.writer = DefaultDataCsvFileWriterImpl.createDataFileWriter();
    }

    public static DataCsvFileCollector getInstance(){
        // A new instance is also made when the current one holds no writer, which runs the writer
        // factory again.
        if(mInstance == null || mInstance.writer == null){
            synchronized (DataCsvFileCollector.class){
                if(mInstance == null || mInstance.writer == null){
                    mInstance = new DataCsvFileCollector();
                }
            }
        }

        return mInstance;
    }

    @Override
    public void recording(Object data) {

    }

    @Override
    public IFileWriter getFileWriter() {
        return writer;
    }

    @Override
    public File createNewFile() {
        File file = writer.createNewFile();

        // Calls the string overload, which writes the byte order mark character, the resource text
        // and a blank line; the int overload below writes nothing.
        writeHeader(getContext().getString(R.string.collector_csv_file_header));

        return file;
    }

    public void record(String title, List<String> bodyLines){
        // A null or empty body means no title is written either.
        if (bodyLines == null || bodyLines.size() <= 0){
            return;
        }

        super.writeTitle(title);

        getFileWriter()
                .writeFile((writer) -> {
                    for (String line : bodyLines){
                        writer.write(line);
                        writer.newLine();
                    }
                    // These come after the break of the last body line, leaving blank lines
                    // between blocks.
                    writer.newLine();
                    writer.newLine();
                });
    }

    public String generateLineCsvText(String... datas){
        StringBuffer buffer = new StringBuffer();

        for(String tempData : datas){
            // Quotes each value and ends it with a comma, so ("a", "b") gives "a","b", with a
            // trailing comma; a null value gives "null" in quotes.
            buffer.append("\"" + tempData + "\",");
        }

        return buffer.toString();
    }

    @Override
    public void writeHeader(@StringRes int resourceId) {

    }

    private List<ParameterItemModel> selectedParamItems;

    public void realtimeParamStart() {
        RmiTestTemplateController controller = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        TestTemplateDataModel testTemplateDataModel = controller.$model();

        selectedParamItems = testTemplateDataModel.getSelectedParamItems();
        // With a null list no title or header is written, and realtimeParamRecording writes
        // nothing.
        if(selectedParamItems == null){
            return;
        }

        String title = getContext().getString(R.string.collector_csv_file_parameter_test_title);
        super.writeTitle(title);


        getFileWriter()
                .writeFile((writer)->{
                    writer.write(getContext().getString(R.string.collector_csv_file_curve_chart_column_time) + ",");
                    for (ParameterItemModel item : selectedParamItems){
                        String paramName = item.getDisplayName();
                        // A line break inside a name would split the header row.
                        if (paramName.contains("\n")){
                            paramName = paramName.replace("\n", "");
                        }
                        writer.write(paramName+ ",");
                    }
                    writer.newLine();
                });
    }

    public void realtimeParamRecording(ParameterMonitorDataModel parameterMonitorDataModel) {

        if(parameterMonitorDataModel == null || selectedParamItems == null){
            return;
        }

        getFileWriter()
                .writeFile((writer)->{
                    writer.write(currentTimeMillis() + ",");

                    for (ParameterItemModel item : selectedParamItems){
                        String value = parameterMonitorDataModel.getDefaultValueBySid(item.sid);

                        // NA keeps one cell per header column; with two parameters and the second
                        // missing, a row reads time,12.5,NA,.
                        writer.write((value == null ? "NA" : value) + ",");
                    }
                    writer.newLine();
                });
    }

    public void realtimeParamStop() {
        // Cleared first so no sample row can land after the closing blank lines.
        selectedParamItems = null;

        getFileWriter()
                .writeFile((writer)->{
                    for (int i = 0; i < 2;i++){
                        writer.newLine();
                    }
                });
    }
}
