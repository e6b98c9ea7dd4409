package com.zendador.cloud.platform.sdk.core.bridge.remote;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

/**
 * Receives a remote message that arrived from the remote-assistance server.
 */
public interface OnMessageListener {

    void onMessage(RemoteMessage message);
}
