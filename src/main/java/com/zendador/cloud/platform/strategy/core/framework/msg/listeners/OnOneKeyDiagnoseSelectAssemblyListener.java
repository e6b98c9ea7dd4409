package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

/**
 * Receives the assembly style selected for the one-key diagnosis.
 */
public abstract class OnOneKeyDiagnoseSelectAssemblyListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSelectAssemblyStyle(obtainParameter(args, 0, Integer.class));
    }

    protected abstract void onSelectAssemblyStyle(Integer assemblyStyle);
}
