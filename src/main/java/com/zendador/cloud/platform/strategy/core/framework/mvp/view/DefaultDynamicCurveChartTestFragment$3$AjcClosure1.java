/*
 * Closure that UmengBehaviorAspect's advice runs to execute the CSV-preview body of
 * DefaultDynamicCurveChartTestFragment$3, using the instance, menu item and join point it was
 * built with.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultDynamicCurveChartTestFragment$3$AjcClosure1 extends AroundClosure {
    public DefaultDynamicCurveChartTestFragment$3$AjcClosure1(Object[] arguments) {
        super(arguments);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] arguments) {
        // The arguments parameter is ignored. The values come from the constructor's array, in the
        // order instance, item, join point.
        Object[] state = this.state;
        DefaultDynamicCurveChartTestFragment$3.accept_aroundBody0((DefaultDynamicCurveChartTestFragment$3) state[0], (PopMenuItem) state[1], (JoinPoint) state[2]);
        return null;
    }
}
