/*
 * Provides one shared file LogWriter for remote messages. It writes into a folder that the
 * application configuration creates under its data location for LOGGER_KEY. The instance is
 * created lazily and rebuilt while its writer is null, so getInstance tries the configuration
 * again after a setup that produced no writer.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.logger.file.FileLogger;
import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.sdk.logger.file.WriterConfig;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;

import java.io.File;

public class RemoteMessageLogger {

    private static volatile RemoteMessageLogger mInstance;
    private static final String LOGGER_KEY = "remote_message_log";

    private LogWriter logWriter;

    private RemoteMessageLogger() {
        //创建日志输出文件
        File logFolder = StrategyApplication.getInstance()
                .getConfiguration()
                .createRelateFileInData(LOGGER_KEY)
                .getCurrent();

        WriterConfig config = WriterConfig.ConfigBuilder.newBuilder(LOGGER_KEY)
                .setLogFolderPath(logFolder.getAbsolutePath())
                .createConfig();
        logWriter = FileLogger.configLogWriter(StrategyApplication.getInstance().getApplicationContext(), config);
    }

    public static RemoteMessageLogger getInstance() {

        // Double-checked under the class lock; a null logWriter counts as not ready and forces a
        // new instance.
        if (mInstance == null || mInstance.logWriter == null) {
            synchronized (RemoteMessageLogger.class) {
                if (mInstance == null || mInstance.logWriter == null) {
                    mInstance = new RemoteMessageLogger();
                }
            }
        }

        return mInstance;

    }

    public LogWriter getLogWriter() {
        return logWriter;
    }

}
