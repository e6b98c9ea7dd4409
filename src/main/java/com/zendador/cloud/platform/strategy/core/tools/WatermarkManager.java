package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a translucent "DEBUG" watermark over the screens of activities of the given classes (and
 * their subclasses), so test builds are told apart from release builds at a glance.
 */
public class WatermarkManager {

    private static final String WATERMARK_TAG = "strategy_core_watermark";
    private static final String WATERMARK_TEXT = "DEBUG";

    private final List<Class<?>> rules = new ArrayList<>();

    private WatermarkManager() {
    }

    public static WatermarkManager create() {
        return new WatermarkManager();
    }

    /**
     * Activities of this class or a subclass get the watermark.
     */
    public WatermarkManager addRule(Class<?> activityClass) {
        rules.add(activityClass);
        return this;
    }

    /**
     * Adds the watermark to the activity's window once, when a rule matches it.
     */
    public void show(Activity activity) {
        if (activity == null || !matches(activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.findViewWithTag(WATERMARK_TAG) != null) {
            return;
        }
        TextView watermark = new TextView(activity);
        watermark.setTag(WATERMARK_TAG);
        watermark.setText(WATERMARK_TEXT);
        watermark.setTextSize(48);
        watermark.setTextColor(Color.argb(40, 0, 0, 0));
        watermark.setRotation(-30);
        watermark.setGravity(Gravity.CENTER);
        watermark.setClickable(false);
        watermark.setFocusable(false);
        watermark.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        decor.addView(watermark, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean matches(Activity activity) {
        for (Class<?> rule : rules) {
            if (rule.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }
}
