package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

/**
 * Receives a one-key diagnosis read of the vehicle trouble codes, with its data model.
 */
public abstract class OnOneKeyDiagnoseReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onReadVehicleDtcInfo(obtainParameter(args, 0, OneKeyDiagnoseDataModel.class));
    }

    protected abstract void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel dataModel);
}
