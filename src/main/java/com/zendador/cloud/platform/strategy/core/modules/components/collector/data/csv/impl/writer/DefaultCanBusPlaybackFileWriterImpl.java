/*
 * Writes CAN bus playback CSV files into a folder the caller passes in, named by the current time
 * in epoch milliseconds instead of by ECU. It sets no category, so names carry no tag and the
 * stored file type is null.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer;

import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;

import java.io.File;

public class DefaultCanBusPlaybackFileWriterImpl extends AbstractCsvFileWriterImpl {
    public static final String TAG = "DefaultCanBusPlaybackFileWriterImpl";

    public static IFileWriter createDataFileWriter(File folder){

        WriterConfig writerConfig = WriterConfig.Builder.create()
                .setFolderKey(TAG)
                .setFolderPath(folder.getAbsolutePath())
                .setSingleMaxSize(10*1024 * 1024)
                .setTotalMaxSize(100*1024 * 1024)
                .setLargestSaveNumberOfDays(30)
                .build();

        return DataFileWriterBridge.createFileWriter(StrategyApplication.getInstance().getApplicationContext(),
                writerConfig, DefaultCanBusPlaybackFileWriterImpl.class);
    }

    @Override
    public String getFileRegexp() {
        // Gives "*.csv", with no ECU prefix, unlike the parent's pattern.
        return ("*" + getFileSuffix());
    }

    @Override
    public String generateFileName() {
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public File copyFile(String fromFolder) {
        // Ignores the source folder and creates a new file; the lock on this makes concurrent
        // calls on one writer run one at a time.
        synchronized (this){
            return createNewFile();
        }
    }

    @Override
    public String getFileSuffix() {
        return ".csv";
    }
}
