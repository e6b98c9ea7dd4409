package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device related helpers.
 */
public class DeviceManager {

    private DeviceManager() {
    }

    /**
     * Hides the soft keyboard of the activity's focused view. Does nothing for a null activity or
     * when no view has focus.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused == null) {
            focused = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        if (focused == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
