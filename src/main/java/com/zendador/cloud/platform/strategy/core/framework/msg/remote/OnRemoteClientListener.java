package com.zendador.cloud.platform.strategy.core.framework.msg.remote;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;

/**
 * What a remote-assistance client does with each kind of incoming remote message.
 */
public interface OnRemoteClientListener {

    void onReceiveAssistantUpdateStatus(UpdateStatusMsg data);

    void onReceiveRemoteRequest(RemoteRequestMsg data);

    void onReceiveRouterForward(RouterDataModel data);

    void onReceiveTaskTransfer(TaskTransferMsg data);

    void onReceiveTaskCancel(TaskCancelMsg data);

    void onReceiveTaskFinish(TaskFinishMsg data);

    void onReceiveTaskInvite(TaskInviteMsg data);

    void onReceiveTaskReplaceHost(TaskReplaceHostMsg data);
}
