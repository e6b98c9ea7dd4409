/*
 * Writes parameter test CSV files through a writer for the parameter test folder that is created
 * on first use. start writes the header and title texts and a column row made of a time label and
 * each parameter's display name. writeLine and recording then add data: writeLine joins a list
 * into one comma-terminated string, while recording passes each string to the writer separately.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultParameterTestCsvFileWriterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DefaultParameterTestCsvFileCollector extends AbstractDataFileCollector<List<String>> {

    protected IFileWriter mWriter;

    @Override
    public IFileWriter getFileWriter() {
        // Created on first use and kept, so every method shares one writer.
        if(mWriter == null){
            mWriter = DefaultParameterTestCsvFileWriterImpl.createDataFileWriter();
        }

        return mWriter;
    }

    @Override
    public File createNewFile() {
        return getFileWriter().createNewFile();
    }

    @Override
    public void recording(List<String> data) {
        if(data == null){
            return;
        }

        for(String tmpData : data){
            // Each string goes to writeFile on its own, with no separator added here.
            getFileWriter().writeFile(tmpData);
        }
    }

    public void writeLine(List<String> data) {
        if(data == null){
            return;
        }

        StringBuilder builder = new StringBuilder();
        for(String tmpData : data){
            // ["a", "b"] becomes "a,b,"; an empty list yields an empty string, which is still
            // written.
            builder.append(tmpData + ",");
        }

        getFileWriter().writeFile(builder.toString());
    }

    public void start(List<ParameterItemModel> datas) {
        if(datas == null || datas.size() <= 0){
            return;
        }

        IFileWriter writer = getFileWriter();

        writer.writeFile(getContext().getString(R.string.collector_csv_file_parameter_test_header));

        writer.writeFile(getContext().getString(R.string.collector_csv_file_parameter_test_title));


        List<String> columns = new ArrayList<>();
        columns.add(getContext().getString(R.string.collector_csv_file_curve_chart_column_time));

        for (ParameterItemModel item : datas){
            columns.add(item.getDisplayName());
        }
        writeColumns(columns);
    }

}
