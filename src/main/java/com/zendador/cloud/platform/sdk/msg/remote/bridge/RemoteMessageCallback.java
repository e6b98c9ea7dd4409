package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/**
 * Receives the outcome of a message sent with RemoteManager.send(message, callback, timeout):
 * the answer, or the reason none came (RemoteMessageTimeoutException, or an IOException when the
 * connection is missing or lost). It is called on a background thread.
 */
public abstract class RemoteMessageCallback {

    public abstract void onSuccess(RemoteMessage message);

    public abstract void onFailure(Throwable throwable);

    /**
     * Reports an error found while handling the answer, e.g. a missing or unreadable answer, as a
     * failure.
     */
    public void onError(Throwable throwable) {
        onFailure(throwable);
    }
}
