package com.zendador.cloud.platform.sdk.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logging front end of the SDK. Lines go to every added adapter; with none added nothing
 * is printed. {@link #tag(String)} sets the tag of the next line only.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "ZendaDorSDK";

    private static final int JSON_INDENT = 2;

    private static final List<AndroidLogAdapter> adapters = new CopyOnWriteArrayList<>();

    private static final ThreadLocal<String> oneShotTag = new ThreadLocal<>();

    private Logger() {
    }

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        if (adapter != null) {
            adapters.add(adapter);
        }
    }

    /**
     * Sets the tag used by the next log call made on this thread.
     */
    public static void tag(String tag) {
        oneShotTag.set(tag);
    }

    public static void d(Object object) {
        log(Log.DEBUG, toString(object));
    }

    /**
     * The message is a {@link String#format} pattern when args are given, else printed as is.
     */
    public static void d(String message, Object... args) {
        log(Log.DEBUG, format(message, args));
    }

    public static void v(String message, Object... args) {
        log(Log.VERBOSE, format(message, args));
    }

    /**
     * Pretty-prints a JSON object or array; anything else is logged as invalid.
     */
    public static void json(String json) {
        if (json == null || json.trim().isEmpty()) {
            log(Log.DEBUG, "Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                log(Log.DEBUG, new JSONObject(text).toString(JSON_INDENT));
                return;
            }
            if (text.startsWith("[")) {
                log(Log.DEBUG, new JSONArray(text).toString(JSON_INDENT));
                return;
            }
        } catch (JSONException e) {
            log(Log.ERROR, e.getMessage() + "\n" + text);
            return;
        }
        log(Log.ERROR, "Invalid Json: " + text);
    }

    private static void log(int priority, String message) {
        String tag = oneShotTag.get();
        oneShotTag.remove();
        if (tag == null || tag.isEmpty()) {
            tag = DEFAULT_TAG;
        }
        for (AndroidLogAdapter adapter : adapters) {
            adapter.log(priority, tag, message);
        }
    }

    private static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return String.valueOf(message);
        }
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message + " " + Arrays.deepToString(args);
        }
    }

    private static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        return object.toString();
    }
}
