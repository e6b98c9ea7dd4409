/*
 * Carries the executor and the join point into SihEolRewriteAspect's upload advice; run reads slot
 * 0 as the executor and slot 1 as the join point, ignores its own args, and calls
 * SubmitExecutor.executeAroundBody.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EolRewriteLogExecuteAroundClosure extends AroundClosure {

    public EolRewriteLogExecuteAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EolRewriteLogSubmitExecuteBuilder.SubmitExecutor inst = (EolRewriteLogSubmitExecuteBuilder.SubmitExecutor) state[0];
        JoinPoint joinpoint = (JoinPoint) state[1];
        return EolRewriteLogSubmitExecuteBuilder.SubmitExecutor.executeAroundBody(inst,joinpoint);
    }
}
