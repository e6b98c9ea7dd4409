/*
 * Adapts the AspectJ around-advice closure contract to the car-box controller: the advice calls
 * run, which unpacks the controller, vehicle entity and join point held in state and invokes
 * DefaultCarBoxControllerImpl.connectEcu_aroundBody0 with them.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConnectEcuClosure extends AroundClosure {
    public ConnectEcuClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return DefaultCarBoxControllerImpl.connectEcu_aroundBody0((DefaultCarBoxControllerImpl) this.state[0], (VehicleInfoEntity) this.state[1], (JoinPoint) this.state[2]);
    }
}
