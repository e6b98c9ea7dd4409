package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure through which the aspect's around advice runs the body of acceptEolSuc.
 */
public class DefaultEolRewriteControllerDelegate$AjcClosure3 extends AroundClosure {
    public DefaultEolRewriteControllerDelegate$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // State order is delegate, join point. Returns null because the method is void.
        Object[] state = this.state;
        DefaultEolRewriteControllerDelegate.acceptEolSuc_aroundBody2((DefaultEolRewriteControllerDelegate) state[0], (JoinPoint) state[1]);
        return null;
    }
}
