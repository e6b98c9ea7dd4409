/*
 * Menu action that, when its item is picked, opens the parameter template screen through the
 * router, limited to the parameter-test category. accept does not run that body directly. It packs
 * this instance, the item and a new join point into a closure and hands the closure to the Umeng
 * behavior aspect, which reaches accept_aroundBody0 through it. The static join point part is
 * built once at class load and reused by every call.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultParameterCurveChartTestFragment$1 implements ExecuteConsumer<PopMenuItem> {
    /**
     * Static description of the accept execution, shared by all instances. ajc$preClinit fills it
     * in from the static initializer before any instance can call accept.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final DefaultParameterCurveChartTestFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", DefaultParameterCurveChartTestFragment$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment$1", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem", "java.lang.Exception", "void"), 75);
    }

    DefaultParameterCurveChartTestFragment$1(DefaultParameterCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Real action behind accept. It uses the owning fragment's activity as the router's context
     * and passes the parameter-test category number as the "category" parameter.
     */
    static final void accept_aroundBody0(DefaultParameterCurveChartTestFragment$1 target, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        RouterWrapper.newBuilder(target.fragment.getActivity()).setRouterName("detection$parameter_template").setParams(RouterWrapper.ParameterBuilder.create().addParam("category", ParameterTemplateCategory.ParameterTest.getCategory()).build()).build().start();
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.selectParameterTemplate")
    public void accept(PopMenuItem popMenuItem) throws Exception {
        // The body runs inside the Umeng tracing aspect
        try {
            // A fresh join point per call carries this instance as both this and target, with the
            // clicked item as its single argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, popMenuItem);
            UmengBehaviorAspect.aspectOf().aroundJoinPoint(new DefaultParameterCurveChartTestFragment$1$AjcClosure1(new Object[]{this, popMenuItem, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws whatever it receives, unchanged. The unchecked cast to T lets checked exceptions
     * leave accept without wrapping, and the RuntimeException return type only exists so callers
     * can write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
