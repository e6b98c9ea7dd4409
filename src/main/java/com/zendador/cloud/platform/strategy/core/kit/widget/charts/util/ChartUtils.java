package com.zendador.cloud.platform.strategy.core.kit.widget.charts.util;

import android.graphics.Color;

/**
 * Colours for chart lines.
 */
public class ChartUtils {

    public static final int[] COLORS = {
            Color.parseColor("#33B5E5"),
            Color.parseColor("#AA66CC"),
            Color.parseColor("#99CC00"),
            Color.parseColor("#FFBB33"),
            Color.parseColor("#FF4444")
    };

    private static int colorIndex = 0;

    private ChartUtils() {
    }

    /**
     * The palette's colours in turn, starting again after the last one.
     */
    public static synchronized int nextColor() {
        int color = COLORS[colorIndex];
        colorIndex = (colorIndex + 1) % COLORS.length;
        return color;
    }
}
