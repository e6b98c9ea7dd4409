package com.zendador.cloud.platform.sdk.logger.file;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Creates file log writers.
 */
public final class FileLogger {

    public static final String TAG = "FileLogger";

    private FileLogger() {
    }

    /**
     * Makes a writer for the config and prepares its folder: remembers the path and drops day
     * files beyond the kept number. A config that allows console logging also prints each line to
     * Logcat.
     */
    public static LogWriter configLogWriter(Context context, final WriterConfig config) {
        LogWriterImpl writer = new LogWriterImpl(config) {
            @Override
            public synchronized void writeLog(String tag, String content) {
                if (config.isAllowConsoleLog()) {
                    Log.d(TextUtils.isEmpty(tag) ? TAG : tag, String.valueOf(content));
                }
                super.writeLog(tag, content);
            }
        };
        writer.initLogManager(context.getApplicationContext());
        return writer;
    }
}
