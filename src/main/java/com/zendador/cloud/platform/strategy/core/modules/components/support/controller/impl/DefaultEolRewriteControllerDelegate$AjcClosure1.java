package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure through which the aspect's around advice runs the body of acceptEolRewrite.
 */
public class DefaultEolRewriteControllerDelegate$AjcClosure1 extends AroundClosure {
    public DefaultEolRewriteControllerDelegate$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // State order is delegate, file, join point. Returns null because the method is void.
        Object[] state = this.state;
        DefaultEolRewriteControllerDelegate.acceptEolRewrite_aroundBody0((DefaultEolRewriteControllerDelegate) state[0], (File) state[1], (JoinPoint) state[2]);
        return null;
    }
}
