/*
 * Keeps one shared LogWriter that writes to a "wifi_log" location under the app's data area, with
 * console echo enabled. getInstance builds a fresh instance whenever none exists or the current
 * one holds a null writer.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import com.zendador.cloud.platform.sdk.logger.file.FileLogger;
import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.sdk.logger.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;

import java.io.File;

public class WifiLogger {
    private static volatile WifiLogger mInstance;

    private static final String WIFI_LOGGER_KEY = "wifi_log";

    private LogWriter logWriter;

    private WifiLogger() {
        // The log folder comes from the application configuration for the "wifi_log" key, and the
        // same key names the writer config.
        File logFile = StrategyApplication.getInstance().getConfiguration().createRelateFileInData(WIFI_LOGGER_KEY).getCurrent();
        WriterConfig writerConfig = WriterConfig.ConfigBuilder.newBuilder(WIFI_LOGGER_KEY)
                .setLogFolderPath(logFile.getAbsolutePath())
                .setAllowConsoleLog(true)
                .createConfig();
        logWriter = FileLogger.configLogWriter(StrategyApplication.getInstance().getApplicationContext(), writerConfig);
    }

    public static WifiLogger getInstance() {
        // Checks the writer as well as the instance, so a construction that left logWriter null is
        // attempted again on the next call.
        if (mInstance == null || mInstance.logWriter == null) {
            synchronized (WifiLogger.class) {
                if (mInstance == null || mInstance.logWriter == null) {
                    mInstance = new WifiLogger();
                }
            }
        }
        return mInstance;
    }

    public LogWriter getLogWriter() {
        return logWriter;
    }

}
