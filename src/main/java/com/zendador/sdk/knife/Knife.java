package com.zendador.sdk.knife;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zendador.sdk.knife.utils.Constants;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

/**
 * Entry point of the knife framework: loads the registered modules and controllers and injects
 * them into annotated fields.
 */
public final class Knife {

    private Knife() {
    }

    /**
     * Loads every generated module loader, then every controller loader, so controllers built by
     * the loaders can already look modules up.
     */
    public static void init(Context context) {
        ModuleSupportWrapper.init(context);
        ControllerSupportWrapper.init(context);
    }

    /**
     * Fills the target's fields marked with ModuleInject or ControllerInject, including those
     * declared by its superclasses.
     */
    public static void inject(Object target) {
        ModuleSupportWrapper.inject(target);
        ControllerSupportWrapper.inject(target);
    }

    /**
     * True when DEBUG logging is on for the "Knife" tag (adb shell setprop log.tag.Knife DEBUG).
     * The loaders are then scanned again on every start instead of read from the cache.
     */
    public static boolean debuggable() {
        return Log.isLoggable(Constants.TAG, Log.DEBUG);
    }

    /**
     * True when the app is built debuggable; false when that cannot be read.
     */
    public static boolean isAppInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
