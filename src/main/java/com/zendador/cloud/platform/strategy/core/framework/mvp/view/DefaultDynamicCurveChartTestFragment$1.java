package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Menu action that opens the parameter template screen for the DynamicTest category. Its accept
 * call is wrapped by the Umeng tracing aspect.
 */
class DefaultDynamicCurveChartTestFragment$1 implements ExecuteConsumer<PopMenuItem> {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final DefaultDynamicCurveChartTestFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultDynamicCurveChartTestFragment.java", DefaultDynamicCurveChartTestFragment$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment$1", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem", "java.lang.Exception", "void"), 83);
    }

    DefaultDynamicCurveChartTestFragment$1(DefaultDynamicCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Body the aspect runs. It routes to "detection$parameter_template" and passes the
     * DynamicTest category code under the key "category".
     */
    static final void accept_aroundBody0(DefaultDynamicCurveChartTestFragment$1 target, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        RouterWrapper.newBuilder(target.fragment.getActivity()).setRouterName("detection$parameter_template").setParams(RouterWrapper.ParameterBuilder.create().addParam("category", ParameterTemplateCategory.DynamicTest.getCategory()).build()).build().start();
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.dynamic_test.action.selectParameterTemplate")
    @Override
    public void accept(PopMenuItem popMenuItem) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, popMenuItem);
            UmengBehaviorAspect.aspectOf().aroundJoinPoint(new DefaultDynamicCurveChartTestFragment$1$AjcClosure1(new Object[]{this, popMenuItem, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
