package com.zendador.cloud.platform.strategy.core.kit.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * Toasts in four looks: normal (dark grey), info (blue), success (green) and error (red). Each
 * method returns the toast unshown; call show() on it.
 */
public class Toaster {

    public static final int COLOR_NORMAL = Color.parseColor("#353A3E");
    public static final int COLOR_INFO = Color.parseColor("#3F51B5");
    public static final int COLOR_SUCCESS = Color.parseColor("#388E3C");
    public static final int COLOR_ERROR = Color.parseColor("#D50000");

    private Toaster() {
    }

    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, COLOR_NORMAL, duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, COLOR_INFO, duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, COLOR_SUCCESS, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, COLOR_ERROR, duration);
    }

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG; any other value counts as short.
     */
    private static Toast custom(Context context, CharSequence message, int backgroundColor, int duration) {
        Toast toast = new Toast(context);
        TextView textView = new TextView(context);
        int horizontal = ConversionTools.dip2px(16);
        int vertical = ConversionTools.dip2px(10);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setText(message);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(ConversionTools.dip2px(20));
        textView.setBackground(background);
        toast.setView(textView);
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }
}
