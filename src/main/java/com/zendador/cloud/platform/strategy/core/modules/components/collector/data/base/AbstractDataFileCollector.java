/*
 * Base for data file collectors. It gives subclasses the application context, timestamp strings in
 * two precisions and a default column-row writer built on the subclass's getFileWriter. Instances
 * hold no state; the constants are shared by every subclass.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.IDataFileCollector;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

public abstract class AbstractDataFileCollector<T> implements IDataFileCollector<T> {
    // byte order mark written as a character
    protected static final int HEADER_CSV_CONTENT = 0xFEFF;

    protected static final String COLUMN_SEPARATOR = ",";

    /**
     * Gives year-month-day, an underscore, then hour:minute:second; the millisecond form adds a
     * colon and three-digit milliseconds.
     */
    protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
    protected static final SimpleDateFormat DATE_FORMAT_MILLIS = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss:SSS");

    protected static final byte[] HEADER_CSV_CONTENT_BYTE = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

    protected Context getContext() {
        // Reads the context from the application singleton on every call instead of storing one.
        return StrategyApplication.getInstance().getApplicationContext();
    }

    public String currentTime() {
        return DATE_FORMAT.format(new Date());
    }

    public String currentTimeMillis() {
        return DATE_FORMAT_MILLIS.format(new Date());
    }

    public void writeColumns(Collection<String> datas) {
        if(datas == null || datas.size() <= 0){
            return;
        }

        getFileWriter()
                .writeFile((writer) -> {
                    for(String tempData : datas){
                        writer.write(tempData);
                        writer.write(COLUMN_SEPARATOR);
                    }

                    writer.newLine();
                });
    }
}
