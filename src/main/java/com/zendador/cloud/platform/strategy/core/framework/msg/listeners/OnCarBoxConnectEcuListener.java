package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

/**
 * Receives an ECU connection made through the car box, with the car box data model.
 */
public abstract class OnCarBoxConnectEcuListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onConnectEcu(obtainParameter(args, 0, CarBoxDataModel.class));
    }

    public abstract void onConnectEcu(CarBoxDataModel dataModel);
}
