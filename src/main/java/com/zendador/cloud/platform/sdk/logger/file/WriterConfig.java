package com.zendador.cloud.platform.sdk.logger.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Settings of one log writer, made with {@link ConfigBuilder}. The key names the writer; it also
 * keys the folder path that {@link ConfigPreferencesHelper} remembers.
 */
public class WriterConfig {

    /**
     * Names the day files, e.g. "2024-05-01" for "2024-05-01.log".
     */
    public static final SimpleDateFormat mSimpleDateFormat = lockedFormat("yyyy-MM-dd");

    /**
     * Stamps each line.
     */
    public static final SimpleDateFormat mTimeFormat = lockedFormat("yyyy-MM-dd HH:mm:ss.SSS");

    static final int DEFAULT_LARGEST_SAVE_NUMBER_OF_DAYS = 7;

    static final long DEFAULT_LOG_MAX_SIZE = 5 * 1024 * 1024;

    private final String logFolderKey;
    private final String logFolderPath;
    private final boolean allowConsoleLog;
    private final int logLargestSaveNumberOfDays;
    private final long logMaxSize;

    private WriterConfig(ConfigBuilder builder) {
        this.logFolderKey = builder.logFolderKey;
        this.logFolderPath = builder.logFolderPath;
        this.allowConsoleLog = builder.allowConsoleLog;
        this.logLargestSaveNumberOfDays = DEFAULT_LARGEST_SAVE_NUMBER_OF_DAYS;
        this.logMaxSize = DEFAULT_LOG_MAX_SIZE;
    }

    public String getLogFolderKey() {
        return logFolderKey;
    }

    public String getLogFolderPath() {
        return logFolderPath;
    }

    /**
     * Whether each written line is also printed to Logcat.
     */
    public boolean isAllowConsoleLog() {
        return allowConsoleLog;
    }

    /**
     * How many day files are kept.
     */
    public int getLogLargestSaveNumberOfDays() {
        return logLargestSaveNumberOfDays;
    }

    /**
     * Size in bytes at which a day file is cut to its newer half.
     */
    public long getLogMaxSize() {
        return logMaxSize;
    }

    /**
     * The formats are shared by every writer, so formatting is serialized.
     */
    private static SimpleDateFormat lockedFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US) {
            @Override
            public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
                return super.format(date, toAppendTo, pos);
            }
        };
    }

    public static class ConfigBuilder {

        private final String logFolderKey;
        private String logFolderPath;
        private boolean allowConsoleLog;

        private ConfigBuilder(String logFolderKey) {
            this.logFolderKey = logFolderKey;
        }

        public static ConfigBuilder newBuilder(String logFolderKey) {
            return new ConfigBuilder(logFolderKey);
        }

        public ConfigBuilder setLogFolderPath(String logFolderPath) {
            this.logFolderPath = logFolderPath;
            return this;
        }

        public ConfigBuilder setAllowConsoleLog(boolean allowConsoleLog) {
            this.allowConsoleLog = allowConsoleLog;
            return this;
        }

        public WriterConfig createConfig() {
            return new WriterConfig(this);
        }
    }

    /**
     * Remembers a writer's folder path in the app's preferences, under the writer's key.
     */
    public static class ConfigPreferencesHelper {

        private static final String PREFERENCES_NAME = "log_writer_config";

        private final SharedPreferences preferences;
        private final String key;

        public ConfigPreferencesHelper(Context context, String logFolderKey) {
            this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            this.key = logFolderKey + ".folder_path";
        }

        public void saveLogFolderPath(String logFolderPath) {
            preferences.edit().putString(key, logFolderPath).apply();
        }

        public String obtainLogFolderPath() {
            return preferences.getString(key, null);
        }
    }
}
