/*
 * Base for writers that produce ".txt" files whose name is supplied from outside instead of being
 * generated. The static factory builds a writer config for the given subclass and asks
 * DataFileWriterBridge to create an instance of it. The config keys the folder by the subclass's
 * simple name, caps each file at 10 MB and the folder at 100 MB, and keeps files up to 30 days.
 * Callers must call setFileName before the name is needed.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.impl;

import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file.DataFileWriterBridge;

import java.io.File;

public abstract class AbstractTextFileWriterImpl extends BaseFileWriterImpl {

    /**
     * The cast relies on the bridge returning an instance of writerClass; the limits are 10 * 1024
     * * 1024 = 10,485,760 bytes per file and 104,857,600 bytes in total.
     */
    protected static AbstractTextFileWriterImpl createDataFileWriter(File dataFolder, Class<? extends AbstractTextFileWriterImpl> writerClass) {
        WriterConfig writerConfig = WriterConfig.Builder.create()
                .setFolderKey(writerClass.getSimpleName())
                .setFolderPath(dataFolder.getAbsolutePath())
                .setSingleMaxSize(10 * 1024 * 1024)
                .setTotalMaxSize(100 * 1024 * 1024)
                .setLargestSaveNumberOfDays(30)
                .build();
        return (AbstractTextFileWriterImpl) DataFileWriterBridge.createFileWriter(
                StrategyApplication.getInstance().getApplicationContext(),
                writerConfig,
                writerClass
        );
    }

    @Override
    public String getFileRegexp() {
        // Builds "*" + ".txt", giving the pattern "*.txt" unless a subclass changes the suffix.
        return "*" + getFileSuffix();
    }

    @Override
    public String generateFileName() {
        // Returns whatever setFileName last stored, which is null until it is first called.
        return fileName;
    }

    private String fileName;
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileSuffix() {
        return ".txt";
    }
}
