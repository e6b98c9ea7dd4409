/*
 * Closure that the ECU connection aspect runs to carry on with execute. It calls the executor's
 * unadvised execute with the construction state: executor at index 0, join point at 1.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.submit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EcuConnectLogExecuteClosure extends AroundClosure {

    public EcuConnectLogExecuteClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // The state stored at construction is used; the run argument is ignored.
        Object[] objectState = this.state;
        Object object = EcuConnectLogSubmitExecuteBuilder.SubmitExecutor.executeUnadvised(
                (EcuConnectLogSubmitExecuteBuilder.SubmitExecutor)objectState[ 0 ]
        ,
                (JoinPoint)objectState[ 1 ]
        );

        return object;
    }
}
