/*
 * Looks up the running Application through reflection on the framework's ActivityThread class,
 * without needing any Context.
 */
package com.privobex.core.app.utils;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;

public class ApplicationContextHelper {
    public static Application getApplicationContext() {
        Class<?> activityThreadClass = null;
        Application app = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver;
            // getApplication is then called on the instance it returns.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(
                    null, new Object[]{});
            app = (Application) activityThreadClass.getMethod("getApplication").invoke(
                    activityThread, new Object[]{});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // On any caught reflective failure app stays null, so callers must handle a null result.
        return app;
    }
}
