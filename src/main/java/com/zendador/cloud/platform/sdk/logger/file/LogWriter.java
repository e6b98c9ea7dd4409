package com.zendador.cloud.platform.sdk.logger.file;

import java.io.File;
import java.util.List;

/**
 * Writes log lines into one file per day, named "yyyy-MM-dd.log", inside a configured folder.
 */
public interface LogWriter {

    /**
     * Deletes the oldest day files beyond the configured number of days.
     */
    void checkLogSystem();

    /**
     * The dates ("yyyy-MM-dd") of the day files present, oldest first.
     */
    List<String> getLogsDate();

    /**
     * The day files of the folder, oldest first.
     */
    File[] obtainLogFiles();

    /**
     * The file of the given date, created if missing.
     */
    File obtainLogFile(String dateString);

    void writeLog(String content);

    void writeLog(String tag, String content);

    /**
     * Keeps only the second half of a full file, in place at the same path.
     */
    File copyLogFile(String oldFilePath) throws Exception;

    void deleteLogFile(File logFile);

    long getLogsTotalSize();

    /**
     * The size of today's file, or -1 when it cannot be had.
     */
    long getTodayFileSize();
}
