/*
 * CSV writer for OBD info data, stored in an "obdInfo" folder under the app's "csv" data
 * directory. createDataFileWriter resolves that folder and builds a config keyed by this class's
 * simple name. The config allows 10,485,760 bytes per file and 104,857,600 bytes in total, and
 * keeps files up to 30 days. DataFileWriterBridge then creates the writer instance from that
 * config.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.AbstractCsvFileWriterImpl;

import java.io.File;

public class OBDInfoCsvFileWriterImpl extends AbstractCsvFileWriterImpl {
    public static IFileWriter createDataFileWriter() {
        // The folder is resolved on each call, before the config is built, so its absolute path
        // goes into the config.
        File dataFolder = StrategyApplication.getInstance().getConfiguration().createRelateFileInData("csv").createFolder("obdInfo").getCurrent();
        WriterConfig writerConfig = WriterConfig.Builder.create()
                .setFolderKey(OBDInfoCsvFileWriterImpl.class.getSimpleName())
                .setFolderPath(dataFolder.getAbsolutePath())
                .setSingleMaxSize(10 * 1024 * 1024)
                .setTotalMaxSize(100 * 1024 * 1024)
                .setLargestSaveNumberOfDays(30)
                .build();
        return DataFileWriterBridge.createFileWriter(
                StrategyApplication.getInstance().getApplicationContext(),
                writerConfig,
                OBDInfoCsvFileWriterImpl.class
        );
    }

    @Override
    protected String getFileCategory() {
        // The category matches the folder name chosen in createDataFileWriter.
        return "obdInfo";
    }

}
