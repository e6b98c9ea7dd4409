package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;

import java.util.List;

/**
 * Receives assistantController.updateStatus: a change of the remote task's status, e.g. the other
 * side left (2013 expert, 2014 technician) or accepted a transfer.
 */
public abstract class OnAssistantUpdateStatusListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        UpdateStatusMsg data = obtainParameter(args, 0, UpdateStatusMsg.class);
        onUpdateStatus(data == null ? new UpdateStatusMsg() : data);
    }

    public abstract void onUpdateStatus(UpdateStatusMsg data);
}
