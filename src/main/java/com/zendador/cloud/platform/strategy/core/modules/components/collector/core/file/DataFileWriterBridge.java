package com.zendador.cloud.platform.strategy.core.modules.components.collector.core.file;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.BaseFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.WriterConfig;

/**
 * Builds the collector's file writers: one instance of the writer class, configured with the
 * writer config and prepared against the application context.
 */
public class DataFileWriterBridge {

    private DataFileWriterBridge() {
    }

    /**
     * Returns null when the writer class cannot be instantiated or prepared, so callers can retry
     * later (DataCsvFileCollector replaces an instance whose writer is null).
     */
    public static IFileWriter createFileWriter(Context context,
                                               WriterConfig config,
                                               Class<? extends BaseFileWriterImpl> writerClass) {
        try {
            BaseFileWriterImpl writer = writerClass.newInstance();
            writer.init(context.getApplicationContext(), config);
            return writer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
