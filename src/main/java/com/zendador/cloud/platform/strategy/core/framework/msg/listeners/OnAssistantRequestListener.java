package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;

import java.util.List;

/**
 * Receives assistantController.request, a technician asking this expert for remote assistance.
 * The technician waits for an answer, so once the request is handed on, the sender is answered
 * with success: the request arrived and is being shown. Whether the expert takes it follows
 * later as a status update.
 */
public abstract class OnAssistantRequestListener extends DefaultMessageListener {

    @Override
    public void onMessage(RemoteMessage message) {
        super.onMessage(message);

        if (message.isNeedCallback()) {
            ResponseMsg response = new ResponseMsg(ConversationCode.SUCCESS.getCode(),
                    ConversationCode.SUCCESS.getMessage());
            RemoteManager.getInstance().send(message.createReply(response));
        }
    }

    @Override
    protected void accept(List<Object> args) {
        RemoteRequestMsg data = obtainParameter(args, 0, RemoteRequestMsg.class);
        onRequestRemote(data == null ? new RemoteRequestMsg() : data);
    }

    public abstract void onRequestRemote(RemoteRequestMsg data);
}
