/*
 * Carries the executor, the create arguments and the join point into SihEolRewriteAspect's create
 * advice; run unpacks its three-slot state array in that order, ignores the args passed to it, and
 * calls SubmitExecutor.createAroundBody.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EolRewriteLogCreateAroundClosure extends AroundClosure {

    public EolRewriteLogCreateAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EolRewriteLogSubmitExecuteBuilder.SubmitExecutor inst = (EolRewriteLogSubmitExecuteBuilder.SubmitExecutor) state[0];
        Object[] args1 = (Object[]) state[1];
        JoinPoint joinpoint = (JoinPoint) state[2];
        return EolRewriteLogSubmitExecuteBuilder.SubmitExecutor.createAroundBody(inst,args1,joinpoint);
    }
}
