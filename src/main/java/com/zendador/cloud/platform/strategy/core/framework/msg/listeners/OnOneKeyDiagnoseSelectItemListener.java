package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * Receives the trouble code item selected in the one-key diagnosis.
 */
public abstract class OnOneKeyDiagnoseSelectItemListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSelectVehicleDtcItem(obtainParameter(args, 0, DtcInfoEntity.class));
    }

    protected abstract void onSelectVehicleDtcItem(DtcInfoEntity dtcInfoEntity);
}
