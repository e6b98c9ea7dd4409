package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;

import java.util.List;

/**
 * Receives an invitation to join a remote task.
 */
public abstract class OnTaskInviteListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onTaskInvite(obtainParameter(args, 0, TaskInviteMsg.class));
    }

    protected abstract void onTaskInvite(TaskInviteMsg data);
}
