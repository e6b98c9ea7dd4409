package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;

import java.util.List;

/**
 * Receives the OBD info menu whose module is loaded.
 */
public abstract class OnLoadModuleListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onLoadModule(obtainParameter(args, 0, OBDInfoMenuInfo.class));
    }

    protected abstract void onLoadModule(OBDInfoMenuInfo menu);
}
