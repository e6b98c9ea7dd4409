package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

import java.util.List;

/**
 * Receives a change of the CAN bus tab shown on the other side.
 */
public abstract class OnCanBusChangeTabListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onChangeTab(obtainParameter(args, 0, CanBusMsg.ChangeTab.class));
    }

    protected abstract void onChangeTab(CanBusMsg.ChangeTab data);
}
