package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.res.Resources;

/**
 * Unit conversions against the system display metrics.
 */
public class ConversionTools {

    private ConversionTools() {
    }

    /**
     * Density-independent pixels to pixels, rounded: 24dp at density 2 gives 48.
     */
    public static int dip2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Scaled pixels to pixels, rounded, using the system font scale.
     */
    public static int sp2px(float spValue) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
