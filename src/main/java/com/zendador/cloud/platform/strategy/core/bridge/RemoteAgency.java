package com.zendador.cloud.platform.strategy.core.bridge;

import android.content.Context;
import android.content.Intent;

import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.ui.services.StrategyCoreService;

/**
 * The state of the remote-assistance session this client takes part in: a call under way, a
 * running session (remote mode), a meeting, and an invitation, transfer or host change in
 * progress.
 */
public class RemoteAgency {

    private static final RemoteAgency INSTANCE = new RemoteAgency();

    private volatile boolean remoteMode;
    private volatile boolean remoteCall;
    private volatile boolean remoteInvite;
    private volatile boolean remoteMeetingMode;
    private volatile boolean remoteTransfer;
    private volatile boolean remoteReplaceHost;

    private RemoteAgency() {
    }

    public static RemoteAgency getInstance() {
        return INSTANCE;
    }

    /**
     * A session runs and the message server is connected.
     */
    public boolean isRemoteMode() {
        return remoteMode && RemoteManager.getInstance().isConnected();
    }

    /**
     * The session flag as last set, without asking the connection.
     */
    public boolean isRemoteModeCache() {
        return remoteMode;
    }

    public void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
    }

    public boolean isRemoteCall() {
        return remoteCall;
    }

    public void setRemoteCall(boolean remoteCall) {
        this.remoteCall = remoteCall;
    }

    public boolean isRemoteInvite() {
        return remoteInvite;
    }

    public void setRemoteInvite(boolean remoteInvite) {
        this.remoteInvite = remoteInvite;
    }

    public boolean isRemoteMeetingMode() {
        return remoteMeetingMode;
    }

    public void setRemoteMeetingMode(boolean remoteMeetingMode) {
        this.remoteMeetingMode = remoteMeetingMode;
    }

    public boolean isRemoteTransfer() {
        return remoteTransfer;
    }

    public void setRemoteTransfer(boolean remoteTransfer) {
        this.remoteTransfer = remoteTransfer;
    }

    public boolean isRemoteReplaceHost() {
        return remoteReplaceHost;
    }

    public void setRemoteReplaceHost(boolean remoteReplaceHost) {
        this.remoteReplaceHost = remoteReplaceHost;
    }

    /**
     * Ends any session: clears every flag, closes the message server connection and stops the
     * remote client service.
     */
    public void stopRemoteService(Context context) {
        remoteMode = false;
        remoteCall = false;
        remoteInvite = false;
        remoteMeetingMode = false;
        remoteTransfer = false;
        remoteReplaceHost = false;
        RemoteManager.getInstance().closeConnect();
        if (context != null) {
            context.stopService(new Intent(context, StrategyCoreService.class));
        }
    }
}
