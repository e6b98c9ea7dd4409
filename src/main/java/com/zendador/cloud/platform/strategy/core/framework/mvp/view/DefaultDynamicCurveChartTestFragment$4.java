/*
 * Reacts to the curve-chart start event of the dynamic test by showing a progress indicator and
 * starting the owning fragment's presenter. accept does not run that body directly. It builds a
 * join point and passes a closure to UmengBehaviorAspect's around advice, which invokes
 * accept_aroundBody0. The owning fragment registers a new instance of this consumer in onDisplay.
 * The static join-point description is set up once when the class initializes.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestCurveChartPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.functions.Consumer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultDynamicCurveChartTestFragment$4 implements Consumer<Void> {
    final DefaultDynamicCurveChartTestFragment fragment;
    /**
     * Shared static description of accept, assigned by the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultDynamicCurveChartTestFragment.java", DefaultDynamicCurveChartTestFragment$4.class);
        // Describes accept taking a Void named aVoid, declaring Exception and returning void.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment$4", "java.lang.Void", "aVoid", "java.lang.Exception", "void"), 140);
    }

    DefaultDynamicCurveChartTestFragment$4(DefaultDynamicCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Progress is shown before the presenter starts, so the indicator is already visible while
     * start runs. aVoid and joinPoint are not used.
     */
    static final void accept_aroundBody0(DefaultDynamicCurveChartTestFragment$4 this_, Void aVoid, JoinPoint joinPoint) {
        this_.fragment.getUiHelper().showProgress();
        this_.fragment.getPresenter().start();
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.startMonitor")
    @Override // io.reactivex.functions.Consumer
    public void accept(Void aVoid) throws Exception {
        try {
            // The single join-point argument is the event value, which is always null for Void.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, aVoid);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] arguments = {this, aVoid, joinPoint};
            // The body runs only if and when aroundJoinPoint proceeds through the closure.
            aspect.aroundJoinPoint(new DefaultDynamicCurveChartTestFragment$4$AjcClosure1(arguments).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Throwables from the advice or the body pass through unchanged.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
