/*
 * Builds the two curve-chart monitoring screens, one for parameter (data stream) tests and one for
 * dynamic (action) tests, as nested subclasses of AbstractCurveChartMonitorFragment. Each pairs
 * its own data model and presenter and supplies its own tab pager adapter. After the base class
 * sets up the indicator pager, each adds a listener that sends the newly selected page index to a
 * controller looked up by name, through changeTag followed by execute. Both override stop only to
 * attach a behavior-trace event id, then run the base stop unchanged.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDynamicMonitorPagerAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultParameterMonitorPagerAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * The outer class has no members of its own and only groups the two static fragment classes.
 */
public class DefaultCurveChartMonitorFragment {

    /**
     * 数据流测试 视图
     */
    @RequiresPresenter(DefaultParameterTestCurveChartPresenterImpl.class)
    public static class ParameterTest
            extends AbstractCurveChartMonitorFragment<ParameterTestDataModel, DefaultParameterTestCurveChartPresenterImpl> {

        @Override
        protected IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter() {
            // The pager is built with the child fragment manager, so the page fragments it creates
            // are managed by this fragment rather than by the activity.
            return new DefaultParameterMonitorPagerAdapter(gainActivity(), getChildFragmentManager());
        }

        @Override
        protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
            // The base setup must run first so the pager is ready before the page-change listener
            // is attached.
            super.initIndicatorViewPager(indicatorViewPager);
            indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                // Only currentItem is used, and it is passed as the tag, so moving from page 0 to
                // page 2 calls changeTag(2); preItem is ignored. The controller is fetched by name
                // on every change and cast, so a registration of another type under this name
                // would throw ClassCastException.
                @Override
                public void onIndicatorPageChange(int preItem, int currentItem) {
                    ((RmiParameterTestController) ControllerSupportWrapper.getController("parameterTestController"))
                            .changeTag(currentItem)
                            .execute(new ExecuteConsumer<ParameterTestDataModel>() {
                                // The consumer is empty on purpose: the call is made for its
                                // effect on the controller, and the returned model is dropped.
                                @Override
                                public void accept(ParameterTestDataModel dataStream) {
                                    // result ignored
                                }
                            });
                }
            });
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.stopMonitor")
        protected void stop() {
            // Behavior is the base stop; the override exists so that the trace annotation carries
            // this screen's event id.
            super.stop();
        }
    }

    /**
     * 动作测试 曲线视图
     */
    @RequiresPresenter(DefaultDynamicTestCurveChartPresenterImpl.class)
    public static class DynamicTest extends AbstractCurveChartMonitorFragment<DynamicTestDataModel, DefaultDynamicTestCurveChartPresenterImpl> {

        @Override
        protected IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter() {
            // Same as the parameter screen but with the dynamic-test adapter, so the pages match
            // the dynamic test data.
            return new DefaultDynamicMonitorPagerAdapter(gainActivity(), getChildFragmentManager());
        }

        @Override
        protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
            super.initIndicatorViewPager(indicatorViewPager);
            indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                // Mirrors the parameter listener: the new page index becomes the tag on the
                // controller registered as "dynamicTestController", and the result is discarded.
                @Override
                public void onIndicatorPageChange(int preItem, int currentItem) {
                    ((RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController"))
                            .changeTag(currentItem)
                            .execute(new ExecuteConsumer<DynamicTestDataModel>() {
                                @Override
                                public void accept(DynamicTestDataModel dynamicTestDataModel) {
                                    // result ignored
                                }
                            });
                }
            });
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.stopMonitor")
        protected void stop() {
            // Delegates unchanged, so only the trace event id differs from the base stop.
            super.stop();
        }
    }

}
