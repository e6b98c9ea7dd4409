/*
 * RxJava consumer that the chart fragment registers for the start event. Each emission shows a
 * progress indicator and then starts the presenter. As with the menu actions, accept goes through
 * the Umeng behavior aspect. DefaultParameterCurveChartTestFragment$4$AjcClosure1 then calls
 * accept_aroundBody0 with the captured state.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.functions.Consumer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultParameterCurveChartTestFragment$4 implements Consumer<Void> {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final DefaultParameterCurveChartTestFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", DefaultParameterCurveChartTestFragment$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment$4", "java.lang.Void", "aVoid", "java.lang.Exception", "void"), 135);
    }

    DefaultParameterCurveChartTestFragment$4(DefaultParameterCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.startMonitor")
    public void accept(Void aVoid) throws Exception {
        // The body runs inside the Umeng tracing aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, aVoid);
            // The state order must stay target, Void argument, join point, to match the casts in
            // the closure's run method.
            UmengBehaviorAspect.aspectOf().aroundJoinPoint(new DefaultParameterCurveChartTestFragment$4$AjcClosure1(new Object[]{this, aVoid, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Progress is shown first, then the presenter is started. The Void argument carries nothing
     * and is never read.
     */
    static final void accept_aroundBody0(DefaultParameterCurveChartTestFragment$4 target, Void aVoid, JoinPoint joinPoint) {
        target.fragment.getUiHelper().showProgress();
        target.fragment.getPresenter().start();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
