/*
 * Closure that the ECU connection aspect runs to carry on with create. It calls the executor's
 * unadvised create with the state given at construction: executor at index 0, parameters at 1,
 * join point at 2.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EcuConnectLogCreateClosure extends AroundClosure {

    public EcuConnectLogCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The state stored at construction is used, not the array passed to run.
        Object[] objectState = this.state;
        Object object = EcuConnectLogSubmitExecuteBuilder.SubmitExecutor.createUnadvised(
                (EcuConnectLogSubmitExecuteBuilder.SubmitExecutor)objectState[ 0 ]
        ,
                (Object[])objectState[ 1 ]
        ,
                (JoinPoint)objectState[ 2 ]
        );

        return object;
    }
}
