/*
 * Curve-chart monitor for dynamic tests. The nested DynamicTest supplies its pager adapter and
 * tells the dynamic test controller which channel page is active whenever the page changes. Its
 * stop() goes through the behavior-tracing aspect: stop builds a join point and wraps the fragment
 * and that join point in a closure. The aspect's around advice runs the closure, which reaches
 * super.stop() through stop_aroundBody0 and super$stop.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.AbstractCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCurveChartMonitorFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.app.framework.mvp.presenter.HYDynamicTestCurveChartPresenterImpl;
import com.privobex.core.app.ui.adapter.DynamicMonitorPagerAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CurveChartMonitorFragment extends DefaultCurveChartMonitorFragment {

    @RequiresPresenter(value = HYDynamicTestCurveChartPresenterImpl.class)
    public static class DynamicTest extends AbstractCurveChartMonitorFragment<DynamicTestDataModel, HYDynamicTestCurveChartPresenterImpl> {
        /**
         * Describes the stop join point and is built once in the static initializer. makeJP in
         * stop reads it, so ajc$preClinit must run before any stop call.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;

        static {
            ajc$preClinit();
        }

        // 为 stop() 创建埋点所需的连接点信息
        private static void ajc$preClinit() {
            // Records stop's declaring class, empty parameter list and void return, so the aspect
            // can tell which method it wraps.
            Factory factory = new Factory("CurveChartMonitorFragment.java", CurveChartMonitorFragment.DynamicTest.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("4", "stop",
                            "com.privobex.core.app.framework.mvp.view.dynamic.CurveChartMonitorFragment$DynamicTest", "", "",
                            "", "void"), 48);
        }

        @Override
        protected IndicatorViewPager.IndicatorPagerAdapter onCreatePagerAdapter() {
            // The pages use the child fragment manager, so they are nested inside this fragment's
            // lifecycle.
            return new DynamicMonitorPagerAdapter(gainActivity(), getChildFragmentManager());
        }

        @Override
        protected void initIndicatorViewPager(IndicatorViewPager indicatorViewPager) {
            super.initIndicatorViewPager(indicatorViewPager);
            // On each page change the new index is sent to the controller through changeTag. The
            // consumer given to execute ignores the returned model, so only the controller's own
            // state change matters.
            indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                @Override
                public void onIndicatorPageChange(int preItem, int currentItem) {//改变通道数据索引
                    ((RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController"))
                            .changeTag(currentItem)
                            .execute((ExecuteConsumer<DynamicTestDataModel>) dataModel -> {
                            });
                }
            });
        }

        /**
         * The body the closure runs. It is static and takes the instance explicitly, so the
         * closure can call it with the fragment stored in its state.
         */
        static final void stop_aroundBody0(CurveChartMonitorFragment.DynamicTest test, JoinPoint point) {
            test.super$stop();
        }

        @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.stopMonitor")
        @Override
        protected void stop() {
            // state holds this at index 0 and the join point at index 1, matching the casts in the
            // closure's run. Anything aroundJoinPoint throws, checked or not, is rethrown
            // unchanged by rethrow$.
            try {
                JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
                UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
                Object[] state = {this, point};
                aspect.aroundJoinPoint(new CurveChartMonitorFragment$DynamicTest$AjcClosure1(state)
                        .linkClosureAndJoinPoint(69648));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Gives the static stop_aroundBody0 a way to reach the superclass stop, since super cannot
         * be used on another instance from a static method.
         */
        private void super$stop() {
            super.stop();
        }
    }
}
