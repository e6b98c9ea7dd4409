package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure handed to the Umeng around advice. run uses the state fixed at construction: [0] the
 * menu action, [1] the menu item, [2] the join point.
 */
public class DefaultDynamicCurveChartTestFragment$2$AjcClosure1 extends AroundClosure {
    public DefaultDynamicCurveChartTestFragment$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultDynamicCurveChartTestFragment$2.accept_aroundBody0((DefaultDynamicCurveChartTestFragment$2) state[0], (PopMenuItem) state[1], (JoinPoint) state[2]);
        return null;
    }
}
