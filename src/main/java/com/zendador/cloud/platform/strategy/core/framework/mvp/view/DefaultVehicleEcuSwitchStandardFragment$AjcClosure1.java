/*
 * Carries the fragment, protocol list and join point in its state array so that EcuSwitchAspect's
 * around advice can run onShowProtocolList_aroundBody0; run returns null because that method is
 * void.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultVehicleEcuSwitchStandardFragment$AjcClosure1 extends AroundClosure {
    public DefaultVehicleEcuSwitchStandardFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultVehicleEcuSwitchStandardFragment.onShowProtocolList_aroundBody0((DefaultVehicleEcuSwitchStandardFragment) state[0], (List) state[1], (JoinPoint) state[2]);
        return null;
    }
}
