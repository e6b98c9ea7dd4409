/*
 * Handles the "create parameter template" pop-menu action of the dynamic curve chart fragment.
 * accept builds a join point for its own execution and passes a closure over the real body to
 * UmengBehaviorAspect's around advice, which decides when that body runs. The body,
 * accept_aroundBody0, posts a create-template event that carries only the DynamicTest category.
 * The static join-point description ajc$tjp_0 is filled once during class initialization and
 * shared by every instance and call.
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

class DefaultDynamicCurveChartTestFragment$2 implements ExecuteConsumer<PopMenuItem> {
    final DefaultDynamicCurveChartTestFragment fragment;
    /**
     * Static description of the accept execution, shared by all instances; it stays null until the
     * static initializer fills it, so accept relies on class initialization having finished.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // Describes accept on this class: it takes one PopMenuItem named popMenuItem, declares
        // Exception and returns void.
        Factory factory = new Factory("DefaultDynamicCurveChartTestFragment.java", DefaultDynamicCurveChartTestFragment$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment$2", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem", "java.lang.Exception", "void"), 96);
    }

    DefaultDynamicCurveChartTestFragment$2(DefaultDynamicCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The real menu action. popMenuItem and joinPoint are not read, so every selection posts the
     * same one-element array holding DynamicTest.
     */
    static final void accept_aroundBody0(DefaultDynamicCurveChartTestFragment$2 this_, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        TestTemplateParameterEvent.createTemplate()
                .post(new ParameterTemplateCategory[]{ParameterTemplateCategory.DynamicTest});
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.createParameterTemplate")
    @Override // com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer
    public void accept(PopMenuItem popMenuItem) throws Exception {
        try {
            // Both the this and the target of the join point are this consumer, and its single
            // argument is the selected menu item.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, popMenuItem);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            // The closure reads this array by position: index 0 is the instance, 1 the menu item
            // and 2 the join point. Reordering it breaks the casts in the closure.
            Object[] arguments = {this, popMenuItem, joinPoint};
            // Whether and when accept_aroundBody0 runs is up to aroundJoinPoint. This method only
            // starts the call.
            aspect.aroundJoinPoint(new DefaultDynamicCurveChartTestFragment$2$AjcClosure1(arguments).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any throwable from the advice or the body, checked or not, leaves accept unchanged
            // and unwrapped.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The generic cast lets a checked throwable escape without being wrapped. The
        // RuntimeException return type exists only so callers can write "throw rethrow$(...)".
        throw (T) thrown;
    }
}
