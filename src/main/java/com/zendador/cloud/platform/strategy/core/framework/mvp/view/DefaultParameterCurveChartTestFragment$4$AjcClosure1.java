/*
 * Closure the Umeng aspect runs to proceed into the start-monitor action. It casts its state back
 * to target, Void argument and join point, calls accept_aroundBody0, and returns null.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultParameterCurveChartTestFragment$4$AjcClosure1 extends AroundClosure {
    public DefaultParameterCurveChartTestFragment$4$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultParameterCurveChartTestFragment$4.accept_aroundBody0((DefaultParameterCurveChartTestFragment$4) state[0], (Void) state[1], (JoinPoint) state[2]);
        return null;
    }
}
