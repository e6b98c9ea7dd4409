/*
 * Closure that the around advice runs to execute the start-monitor body of
 * DefaultDynamicCurveChartTestFragment$4, using its saved instance, Void value and join point.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultDynamicCurveChartTestFragment$4$AjcClosure1 extends AroundClosure {
    public DefaultDynamicCurveChartTestFragment$4$AjcClosure1(Object[] arguments) {
        super(arguments);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] arguments) {
        // The run argument is ignored. Slot 1 holds the event value, which as a Void can only be
        // null.
        Object[] state = this.state;
        DefaultDynamicCurveChartTestFragment$4.accept_aroundBody0((DefaultDynamicCurveChartTestFragment$4) state[0], (Void) state[1], (JoinPoint) state[2]);
        return null;
    }
}
