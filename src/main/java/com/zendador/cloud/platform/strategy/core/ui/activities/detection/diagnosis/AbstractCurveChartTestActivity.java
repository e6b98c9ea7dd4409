package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Detection page that starts a curve chart test: the test's fragment above the bottom control bar.
 * Subclasses provide the test fragment and attach the remote listeners of each display role; the
 * monitor page of the running test is an {@link AbstractCurveChartMonitorActivity}. The bar's start
 * button posts the start event, which the test fragment answers by starting its presenter.
 */
public abstract class AbstractCurveChartTestActivity extends BaseDetectionActivity {

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        super.initCreate(savedInstanceState);
        if (mBottomLinearLayout != null) {
            View start = LayoutInflater.from(this).inflate(R.layout.curve_chart_test_control_bar, mBottomLinearLayout, false);
            start.setOnClickListener(v -> CurveChartTestEvent.start().post());
            mBottomLinearLayout.addView(start, 0);
        }
    }
}
