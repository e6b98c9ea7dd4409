package com.zendador.cloud.platform.sdk.logger;

import android.util.Log;

/**
 * Prints log lines to Logcat. Lines longer than Logcat's entry limit are split into chunks so
 * nothing is cut off.
 */
public class AndroidLogAdapter {

    /**
     * Logcat drops everything past about 4 KB of one entry.
     */
    private static final int CHUNK_SIZE = 4000;

    public void log(int priority, String tag, String message) {
        if (message == null) {
            message = "null";
        }
        if (message.length() <= CHUNK_SIZE) {
            Log.println(priority, tag, message);
            return;
        }
        for (int start = 0; start < message.length(); start += CHUNK_SIZE) {
            int end = Math.min(message.length(), start + CHUNK_SIZE);
            Log.println(priority, tag, message.substring(start, end));
        }
    }
}
