/*
 * Supplies chart line colors, either as an array sized to a series count or as one color
 * remembered per key.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.Color;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.util.ChartUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ChartColorUtils {
    public static final int[] DEFAULT_COLORS = new int[]{
            Color.parseColor("#FF4444"), Color.parseColor("#FFBB33"), Color.parseColor("#00B370"),
            Color.parseColor("#33B5E5"), Color.parseColor("#AA66CC"), Color.parseColor("#F300F7"),
            Color.parseColor("#99CC00"), Color.parseColor("#875400"), Color.parseColor("#3E56A3"),
            Color.parseColor("#0000DC")
    };

    public static int[] buildLineColor(Context context, int count) {
        // A negative count is clamped so the array allocation below gets 0 instead of failing.
        if (count < 0) {
            count = 0;
        }

        String[] colorValues = context.getResources().getStringArray(R.array.parameter_monitor_chart_colors);
        int[] colors = new int[count];

        // When Check.isEmpty reports the resource array empty, every entry is left at 0.
        if (!Check.isEmpty(colorValues)) {
            for (int index = 0; index < count; index++) {
                // The source is chosen by count, not by index, so all entries come from one
                // source: with a 6-entry resource array, count 5 uses the resource colors, count 8
                // uses DEFAULT_COLORS[0..7] and count 12 calls ChartUtils.nextColor for every
                // slot.
                if (count <= colorValues.length) {
                    colors[index] = Color.parseColor(colorValues[index]);

                } else if (count > colorValues.length && count <= DEFAULT_COLORS.length) {
                    colors[index] = DEFAULT_COLORS[index];

                } else {
                    colors[index] = ChartUtils.nextColor();
                }
            }
        }
        return colors;
    }


    public static final Map<String, Integer> COLOR_MAP = new HashMap<>();

    /**
     * Returns the color cached for colorKey, or picks a random RGB color, stores it in COLOR_MAP
     * and returns it, so a key keeps one color while the map holds it.
     */
    public static int buildLineColor(String colorKey) {
        if (COLOR_MAP.containsKey(colorKey)) {
            return COLOR_MAP.get(colorKey);
        }
        String R, G, B;
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        R = Integer.toHexString(random.nextInt(256)).toUpperCase();
        G = Integer.toHexString(random.nextInt(256)).toUpperCase();
        B = Integer.toHexString(random.nextInt(256)).toUpperCase();

        // Pads a one-digit channel to two so the string always has six hex digits; a channel of 10
        // becomes "A", then "0A". "#RRGGBB" parses to a fully opaque color.
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append(R).append(G).append(B);

        int parseColor = Color.parseColor("#" + sb.toString());

        COLOR_MAP.put(colorKey, parseColor);
        return parseColor;
    }
}
