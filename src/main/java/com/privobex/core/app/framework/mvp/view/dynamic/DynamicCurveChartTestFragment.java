/*
 * Curve chart test screen whose presenter is supplied through the annotation. It lazily creates
 * and caches the dynamic test fragment it shows, and on display wires the start and stop events to
 * the two consumer classes.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.support.v4.app.Fragment;

import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.app.event.SihDynamicTestEvent;
import com.privobex.core.app.framework.mvp.presenter.HYDynamicTestCurveChartPresenterImpl;

@RequiresPresenter(HYDynamicTestCurveChartPresenterImpl.class)
public class DynamicCurveChartTestFragment extends DefaultDynamicCurveChartTestFragment {
    protected DynamicTestFragment fragment;
    @Override
    protected Fragment onProvideFragment() {
        // Created only on the first request, so later calls return the same instance.
        if (null == fragment) {
            fragment = DynamicTestFragment.newInstance();
        }
        return fragment;
    }

    @Override
    protected void onDisplay() {
        CurveChartTestEvent.start().register(this, new DynamicCurveChartTestFragment$1(this));
        SihDynamicTestEvent.stop().register(this, new DynamicCurveChartTestFragment$2(this));
    }
}
