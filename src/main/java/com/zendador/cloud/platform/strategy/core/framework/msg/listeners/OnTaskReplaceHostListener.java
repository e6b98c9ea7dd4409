package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;

import java.util.List;

/**
 * Receives a request to take over as host of a remote task.
 */
public abstract class OnTaskReplaceHostListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onTaskReplaceHost(obtainParameter(args, 0, TaskReplaceHostMsg.class));
    }

    protected abstract void onTaskReplaceHost(TaskReplaceHostMsg data);
}
