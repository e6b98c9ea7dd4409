package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;

import java.util.List;

/**
 * Receives the end of the remote task.
 */
public abstract class OnTaskFinishListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onTaskFinish(obtainParameter(args, 0, TaskFinishMsg.class));
    }

    protected abstract void onTaskFinish(TaskFinishMsg data);
}
