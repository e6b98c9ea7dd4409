package com.evvania.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main (UI) thread from any thread.
 */
public final class UiHandler {

    private static Handler sHandler;

    private UiHandler() {
    }

    private static synchronized Handler handler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    /**
     * Runs the runnable at once when called on the main thread; otherwise posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler().post(runnable);
        }
    }

    /**
     * Runs the runnable on the main thread after the delay, in milliseconds.
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }
}
