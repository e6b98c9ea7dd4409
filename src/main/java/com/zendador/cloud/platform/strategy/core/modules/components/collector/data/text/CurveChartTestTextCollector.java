package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.text.impl.AbstractTextFileWriterImpl;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;

import java.io.File;

/**
 * Writes curve chart monitor samples into a text file inside one test folder, one JSON line per
 * sample, so the test can be played back later.
 */
public class CurveChartTestTextCollector {

    private final AbstractTextFileWriterImpl writer;

    private CurveChartTestTextCollector(AbstractTextFileWriterImpl writer) {
        this.writer = writer;
    }

    /**
     * Opens a new text file, named by the current time in milliseconds, in the given folder.
     */
    public static CurveChartTestTextCollector create(File folder) {
        AbstractTextFileWriterImpl writer = MonitorTextFileWriterImpl.create(folder);
        if (writer != null) {
            writer.setFileName(String.valueOf(System.currentTimeMillis()));
            writer.createNewFile();
        }
        return new CurveChartTestTextCollector(writer);
    }

    /**
     * Appends the sample as one JSON line. A null sample, or a collector without a writer, writes
     * nothing.
     */
    public void write(ParameterMonitorDataModel dataModel) {
        if (writer == null || dataModel == null) {
            return;
        }
        writer.writeFile(ObservableModelAssistant.toJson(dataModel));
    }

    /**
     * The suffix of the files this collector writes, ".txt".
     */
    public String getFileSuffix() {
        return writer != null ? writer.getFileSuffix() : ".txt";
    }

    /**
     * The text writer used for monitor samples.
     */
    public static class MonitorTextFileWriterImpl extends AbstractTextFileWriterImpl {

        static AbstractTextFileWriterImpl create(File folder) {
            return createDataFileWriter(folder, MonitorTextFileWriterImpl.class);
        }
    }
}
