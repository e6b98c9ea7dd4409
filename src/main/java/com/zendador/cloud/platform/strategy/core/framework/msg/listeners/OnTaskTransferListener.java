package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;

import java.util.List;

/**
 * Receives a remote task handed over by another expert.
 */
public abstract class OnTaskTransferListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onTaskTransfer(obtainParameter(args, 0, TaskTransferMsg.class));
    }

    protected abstract void onTaskTransfer(TaskTransferMsg data);
}
