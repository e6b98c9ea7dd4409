package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;
import com.zendador.cloud.platform.strategy.core.framework.msg.exception.MinaNotConnectedException;

/**
 * Sends remote messages through the session to the remote-assistance server, as they are
 * addressed: a message without a receiver goes to the server itself (login, logout).
 */
public class Conversation {

    public static boolean isConnected() {
        return RemoteManager.getInstance().isConnected();
    }

    /**
     * Sends the message without waiting for an answer.
     */
    public MessageStatus send(RemoteMessage message) {
        if (!isConnected()) {
            return MessageStatus.NOT_CONNECTED;
        }
        return RemoteManager.getInstance().send(message) ? MessageStatus.SENT : MessageStatus.NOT_CONNECTED;
    }

    /**
     * Sends the message and waits for its answer as long as RemoteManager does by default.
     * Without a session the callback fails at once with MinaNotConnectedException.
     */
    public void send(RemoteMessage message, RemoteMessageCallback callback) {
        if (!isConnected()) {
            callback.onFailure(new MinaNotConnectedException());
            return;
        }
        RemoteManager.getInstance().send(message, callback);
    }
}
