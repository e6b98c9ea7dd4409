/*
 * Writes lists of strings to CSV through an OBD info file writer that is created lazily.
 * createNewFile gets a new file from that writer, appends the inherited header bytes to it and
 * returns it. recording joins the values with commas and passes them to the same writer.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.obdInfo;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.IFileWriter;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base.AbstractDataFileCollector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class OBDInfoCsvFileCollector extends AbstractDataFileCollector<List<String>> {

    protected IFileWriter mWriter;

    @Override
    public IFileWriter getFileWriter() {
        // Lazy creation without locking; every later call reuses the same writer.
        if (mWriter == null) {
            mWriter = OBDInfoCsvFileWriterImpl.createDataFileWriter();
        }
        return mWriter;
    }

    @Override
    public File createNewFile() {
        File mNewFile = getFileWriter().createNewFile();
        BufferedWriter bufferedWriter = null;
        try {
            // Opened in append mode, so the header goes after any content the writer already put
            // in the file. new String(bytes) decodes using the platform default charset.
            bufferedWriter = new BufferedWriter(new FileWriter(mNewFile, true));
            bufferedWriter.write(new String(HEADER_CSV_CONTENT_BYTE));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mNewFile;
    }

    @Override
    public void recording(List<String> dataModels) {

        // Null or empty input writes nothing, so an empty row never reaches the file.
        if (dataModels == null || dataModels.isEmpty()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (String data : dataModels) {
            // Every value is followed by a comma, including the last: ["a", "b"] becomes "a,b,".
            // No line break is added here.
            builder.append(data).append(',');
        }
        getFileWriter().writeFile(builder.toString());
    }
}
