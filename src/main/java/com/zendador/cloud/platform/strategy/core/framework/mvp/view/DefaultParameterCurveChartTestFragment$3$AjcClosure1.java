/*
 * Closure the Umeng aspect runs to proceed into the CSV preview action. It reads target, item and
 * join point from its captured state, in that order, ignores args, and returns null.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultParameterCurveChartTestFragment$3$AjcClosure1 extends AroundClosure {
    public DefaultParameterCurveChartTestFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultParameterCurveChartTestFragment$3.accept_aroundBody0((DefaultParameterCurveChartTestFragment$3) state[0], (PopMenuItem) state[1], (JoinPoint) state[2]);
        return null;
    }
}
