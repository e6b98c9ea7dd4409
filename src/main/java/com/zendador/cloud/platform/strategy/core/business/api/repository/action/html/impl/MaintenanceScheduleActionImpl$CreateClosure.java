/*
 * An around closure that lets MeintenanceScheduleAspect proceed into
 * MaintenanceScheduleActionImpl.buildCreateUrl. The state array built in create holds the target
 * instance, the six string arguments and the join point, in that order. run casts each slot back
 * to its type to make that call.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MaintenanceScheduleActionImpl$CreateClosure extends AroundClosure {
    public MaintenanceScheduleActionImpl$CreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MaintenanceScheduleActionImpl.buildCreateUrl((MaintenanceScheduleActionImpl) state[0],
                (String) state[1],
                (String) state[2],
                (String) state[3],
                (String) state[4],
                (String) state[5],
                (String) state[6],
                (JoinPoint) state[7]);
    }
}
