package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Detection page that starts a curve chart test: the test's fragment above the bottom control bar.
 * Subclasses provide the test fragment and attach the remote listeners of each display role; the
 * monitor page of the running test is an {@link AbstractCurveChartMonitorActivity}.
 */
public abstract class AbstractCurveChartTestActivity extends BaseDetectionActivity {
}
