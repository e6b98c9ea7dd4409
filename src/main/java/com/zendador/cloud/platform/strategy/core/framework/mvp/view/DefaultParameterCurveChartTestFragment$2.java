/*
 * Menu action that, when its item is picked, posts a create-template event for the parameter-test
 * category and does not navigate itself. Like the other menu actions here, accept wraps this
 * instance, the item and a fresh join point into a closure. It passes that closure to the Umeng
 * behavior aspect, which runs accept_aroundBody0 through it. The static join point part is
 * prepared once when the class loads.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultParameterCurveChartTestFragment$2 implements ExecuteConsumer<PopMenuItem> {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final DefaultParameterCurveChartTestFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", DefaultParameterCurveChartTestFragment$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment$2", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem", "java.lang.Exception", "void"), 95);
    }

    DefaultParameterCurveChartTestFragment$2(DefaultParameterCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both arguments are ignored. The only effect is posting the event with the parameter-test
     * category, so any listener for that event decides what happens next.
     */
    static final void accept_aroundBody0(DefaultParameterCurveChartTestFragment$2 target, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        TestTemplateParameterEvent.createTemplate().post(ParameterTemplateCategory.ParameterTest);
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.createParameterTemplate")
    public void accept(PopMenuItem popMenuItem) throws Exception {
        // The body runs inside the Umeng tracing aspect
        try {
            // The join point records this instance and the clicked item so the aspect can see them
            // for the traced event.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, popMenuItem);
            UmengBehaviorAspect.aspectOf().aroundJoinPoint(new DefaultParameterCurveChartTestFragment$2$AjcClosure1(new Object[]{this, popMenuItem, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown by the aspect or the body, checked or unchecked, leaves accept as is
            // instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
