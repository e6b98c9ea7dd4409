package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure through which the aspect's around advice runs the body of acceptEolFail.
 */
public class DefaultEolRewriteControllerDelegate$AjcClosure5 extends AroundClosure {
    public DefaultEolRewriteControllerDelegate$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // State order is delegate, join point. Returns null because the method is void.
        Object[] state = this.state;
        DefaultEolRewriteControllerDelegate.acceptEolFail_aroundBody4((DefaultEolRewriteControllerDelegate) state[0], (JoinPoint) state[1]);
        return null;
    }
}
