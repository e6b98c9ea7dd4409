/*
 * Supplies the writer for dynamic test CSV files. They go to a dynamic_test folder under the data
 * csv directory and are tagged DYNAMIC_TEST in file names and records.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;

import java.io.File;

public class DefaultDynamicTestFileWriterImpl extends AbstractCsvFileWriterImpl {
    public static final String TAG = "DefaultDynamicTestFileWriterImpl";

    public static IFileWriter createDataFileWriter(){
        File dataFolder = StrategyApplication.getInstance()
                .getConfiguration()
                .createRelateFileInData("csv")
                .createFolder("dynamic_test")
                .getCurrent();

        // Limits given to the builder: 10,485,760 (10 × 1024 × 1024) for one file, 104,857,600 in
        // total, and 30 days.
        WriterConfig writerConfig = WriterConfig.Builder.create()
                .setFolderKey(TAG)
                .setFolderPath(dataFolder.getAbsolutePath())
                .setSingleMaxSize(10*1024 * 1024)
                .setTotalMaxSize(100*1024 * 1024)
                .setLargestSaveNumberOfDays(30)
                .build();

        return DataFileWriterBridge.createFileWriter(StrategyApplication.getInstance().getApplicationContext(),
                writerConfig, DefaultDynamicTestFileWriterImpl.class);
    }

    @Override
    protected String getFileCategory() {
        // Already upper case, so a name reads E#DYNAMIC_TEST_<date>_<time> for ECU path name E.
        return "DYNAMIC_TEST";
    }
}
