package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.writer.DefaultDynamicTestFileWriterImpl;

/**
 * Writes dynamic test CSV files under csv/dynamic_test. The header and rows follow the parameter
 * test layout; only the writer (folder and file category) differs.
 */
public class DefaultDynamicTestCsvFileCollector extends DefaultParameterTestCsvFileCollector {

    @Override
    public IFileWriter getFileWriter() {
        if (mWriter == null) {
            mWriter = DefaultDynamicTestFileWriterImpl.createDataFileWriter();
        }
        return mWriter;
    }
}
