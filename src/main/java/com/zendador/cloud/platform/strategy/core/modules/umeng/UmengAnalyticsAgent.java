/*
 * Stand-in for the Umeng analytics service. The app runs without the analytics SDK: every call
 * below only writes the event to the log, and nothing is sent anywhere.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng;

import android.app.Activity;
import android.content.Context;

import com.zendador.cloud.platform.sdk.logger.Logger;

import java.util.Map;

/**
 * Analytics entry points used by the app and the analytics aspects. Events are logged under the
 * "Umeng" tag; nothing is sent.
 */
public final class UmengAnalyticsAgent {

    private static final String TAG = "Umeng";

    private static volatile boolean initialized;

    private UmengAnalyticsAgent() {
    }

    public static void init(Context context) {
        initialized = true;
        log("init " + (context != null ? context.getPackageName() : ""));
    }

    public static void onKillProcess(Context context) {
        initialized = false;
        log("onKillProcess");
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        log("onEvent " + eventId + " " + params);
    }

    public static void onResume(Activity activity) {
        log("onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("onPause " + activity.getClass().getSimpleName());
    }

    private static void log(String message) {
        Logger.tag(TAG);
        Logger.d((initialized ? "" : "(not initialized) ") + message);
    }
}
