package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * The application's listener of the remote-assistance connection. When the session to the
 * server comes up, a user who is already logged in is logged in on the message server again; when
 * it ends, the client-disconnected status is posted so that a running remote session is closed.
 * Incoming messages are logged; the controller listeners do the work.
 */
public class DefaultRemoteAssistantListener implements RemoteManager.OnRemoteStatusListener, OnMessageListener {

    private static final String TAG = "RemoteAssistant";

    @Override
    public void onStatusChanged(RemoteManager.Status status) {
        Logger.tag(TAG);
        Logger.d("remote server %s", status);

        switch (status) {
            case CONNECTED:
                RmiUserInfoController loginController = ControllerSupportWrapper.getController("loginController");
                if (loginController != null) {
                    // Emits only when a login is known; otherwise nothing is sent.
                    loginController.loginMsgServer()
                            .execute((ExecuteConsumer<UserInfoDataModel>) DataModel::clearResult);
                }
                break;
            case DISCONNECTED:
                RemoteUpdateStatusEvent.clientDisconnected()
                        .post(ConversationCode.CLIENT_DISCONNECT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(RemoteMessage message) {
        Logger.tag(TAG);
        Logger.d("received %s.%s from %s", message.getBean(), message.getMethod(), message.getFrom());
    }
}
