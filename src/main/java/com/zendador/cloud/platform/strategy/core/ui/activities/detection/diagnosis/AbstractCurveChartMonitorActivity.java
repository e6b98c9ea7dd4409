package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Page that monitors a running curve chart test. The chart fragment takes the whole window, so the
 * bottom control bar is hidden; the page is left through the fragment's stop action (or back,
 * which the fragment turns into a stop).
 */
public abstract class AbstractCurveChartMonitorActivity extends BaseDetectionActivity {

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        super.initCreate(savedInstanceState);
        if (mBottomLinearLayout != null) {
            enableBottomControlBar(false);
        }
    }
}
