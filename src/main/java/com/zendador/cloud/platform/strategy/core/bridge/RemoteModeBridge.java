package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The remote-mode side of a page: which role this client plays in a remote session, the remote
 * message listeners the page registered (dropped together when it closes), and what the page does
 * when it is shown during a session.
 */
public class RemoteModeBridge {

    private final IRemoteModeHolder holder;
    private final Set<OnMessageListener> listeners = new LinkedHashSet<>();

    public RemoteModeBridge(IRemoteModeHolder holder) {
        this.holder = holder;
    }

    /**
     * Called when the page is shown; tells the page which role it plays now. A technician shows
     * local data, or in a session tells the expert which page is open and answers the expert's
     * requests. An expert watches a meeting, drives a session, or else plays back recorded data.
     */
    public void onDisplay() {
        if (obtainClientType() == ClientType.Expert) {
            if (isRemoteMettingMode()) {
                holder.onDisplayExpertMeeting();
            } else if (isExpertRemote()) {
                holder.onDisplayExpertRemote();
            } else {
                holder.onDisplayExpertPlayback();
            }
        } else if (isTechnicianRemote()) {
            holder.onRemoteNotifyForwarded();
            holder.onDisplayTechnicianRemote();
        } else {
            holder.onDisplayTechnicianLocal();
        }
    }

    /**
     * Keeps a listener the page registered with the MessageHandler, to drop it later.
     */
    public void addRemoteMessageListener(OnMessageListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes every kept listener from the MessageHandler.
     */
    public void unregisterRemoteMessageListeners() {
        for (OnMessageListener listener : listeners) {
            MessageHandler.unregisterListener(listener);
        }
        listeners.clear();
    }

    public ClientType obtainClientType() {
        return ClientSettingsAgency.INSTANCE.get_client_type();
    }

    /**
     * A technician client in a remote session.
     */
    public boolean isTechnicianRemote() {
        return obtainClientType() == ClientType.Technician && RemoteAgency.getInstance().isRemoteMode();
    }

    /**
     * An expert client in a remote session.
     */
    public boolean isExpertRemote() {
        return obtainClientType() == ClientType.Expert && RemoteAgency.getInstance().isRemoteMode();
    }

    public boolean isRemoteMettingMode() {
        return RemoteAgency.getInstance().isRemoteMeetingMode();
    }

    /**
     * A page taking part in remote sessions.
     */
    public interface IRemoteModeHolder {

        void addRemoteMessageListener(OnMessageListener l);

        void unregisterRemoteMessageListeners();

        /**
         * A technician working on the vehicle without a session.
         */
        void onDisplayTechnicianLocal();

        /**
         * A technician in a session: answer the expert's requests.
         */
        void onDisplayTechnicianRemote();

        /**
         * An expert driving a session.
         */
        void onDisplayExpertRemote();

        /**
         * An expert looking at recorded data, without a session.
         */
        void onDisplayExpertPlayback();

        /**
         * An expert watching a remote meeting.
         */
        void onDisplayExpertMeeting();

        /**
         * A technician in a session: tell the expert which page is open.
         */
        void onRemoteNotifyForwarded();
    }
}
