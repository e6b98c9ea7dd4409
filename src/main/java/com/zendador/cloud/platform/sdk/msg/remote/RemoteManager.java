package com.zendador.cloud.platform.sdk.msg.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageTimeoutException;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteLoggingFilter;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallback;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The client of the remote-assistance server. It opens the MINA session to the server named by
 * the settings, sends remote messages, matches answers to the messages waiting for them (or fails
 * them after their timeout) and hands every other message, on the main thread, to MessageHandler
 * and then to the message listener. Status changes reach the status listener on the main thread.
 * <p>
 * Settings: assets/remote_server.properties with the keys hostName and hostPort (default
 * localhost:9123), each overridable by the system properties remote_server.hostName and
 * remote_server.hostPort (see ServerPropertiesHelper).
 */
public class RemoteManager implements MinaClientManager.OnSessionListener {

    private static final String TAG = "RemoteManager";

    static final String PROPERTIES_FILE_NAME = "remote_server.properties";
    static final String DEFAULT_HOST_NAME = "localhost";
    static final int DEFAULT_HOST_PORT = 9123;
    static final long CONNECT_TIMEOUT_MILLIS = 10 * 1000L;

    /**
     * How long {@link #send(RemoteMessage, RemoteMessageCallback)} waits for the answer.
     */
    static final long DEFAULT_TIMEOUT_MILLIS = 30 * 1000L;

    public enum Status {
        CONNECTING,
        CONNECTED,
        CONNECT_FAILED,
        /** The session ended, closed by the server, the network or closeConnect. */
        DISCONNECTED
    }

    public interface OnRemoteStatusListener {

        void onStatusChanged(Status status);
    }

    private static final RemoteManager INSTANCE = new RemoteManager();

    private final Map<String, PendingMessage> mPendingMessages = new ConcurrentHashMap<>();
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remote-message-timeout");
        thread.setDaemon(true);
        return thread;
    });

    private volatile Handler mMainHandler;
    private volatile OnRemoteStatusListener mStatusListener;
    private volatile OnMessageListener mMessageListener;
    private volatile RemoteLoggingFilter mLoggingFilter;

    private RemoteManager() {
    }

    public static RemoteManager getInstance() {
        return INSTANCE;
    }

    public void setOnRemoteStatusListener(OnRemoteStatusListener listener) {
        mStatusListener = listener;
    }

    /**
     * Hears every incoming message that is not an answer, after MessageHandler's listeners.
     */
    public void setOnRemoteMessageListener(OnMessageListener listener) {
        mMessageListener = listener;
    }

    /**
     * Null logs no message.
     */
    public void setLoggingFilter(RemoteLoggingFilter filter) {
        mLoggingFilter = filter;
    }

    /**
     * Starts the remote service of the application: connects to the server on a background
     * thread.
     */
    public void startRemote(Context context) {
        mMainHandler = new Handler(context.getApplicationContext().getMainLooper());
        new Thread(this::connect, "remote-connect").start();
    }

    /**
     * Connects to the server unless connected. Blocks until connected or failed, so it must not
     * run on the main thread.
     *
     * @return whether connected
     */
    public synchronized boolean connect() {
        MinaClientManager client = MinaClientManager.getInstance();
        if (client.isConnected()) {
            return true;
        }
        notifyStatus(Status.CONNECTING);
        Properties properties = ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME);
        String hostName = properties.getProperty("hostName", "").trim();
        if (hostName.isEmpty()) {
            hostName = DEFAULT_HOST_NAME;
        }
        int hostPort = DEFAULT_HOST_PORT;
        try {
            hostPort = Integer.parseInt(properties.getProperty("hostPort", "").trim());
        } catch (NumberFormatException ignored) {
            // an absent or unreadable port keeps the default
        }
        boolean connected = client.connect(hostName, hostPort, CONNECT_TIMEOUT_MILLIS, this);
        notifyStatus(connected ? Status.CONNECTED : Status.CONNECT_FAILED);
        return connected;
    }

    public void closeConnect() {
        MinaClientManager.getInstance().closeConnect();
    }

    public boolean isConnected() {
        return MinaClientManager.getInstance().isConnected();
    }

    /**
     * Sends the message without waiting for an answer.
     *
     * @return false when not connected
     */
    public boolean send(RemoteMessage message) {
        String json = GsonConvertFactory.getInstance().toJson(message);
        boolean written = MinaClientManager.getInstance().write(json);
        if (written) {
            log("send", message, json);
        }
        return written;
    }

    public void send(RemoteMessage message, RemoteMessageCallback callback) {
        send(message, callback, DEFAULT_TIMEOUT_MILLIS);
    }

    /**
     * Sends the message marked as waiting for an answer. The callback gets the answer, or fails
     * with RemoteMessageTimeoutException when none came within timeoutMillis, or with an
     * IOException when not connected or when the session ends first.
     */
    public void send(RemoteMessage message, RemoteMessageCallback callback, long timeoutMillis) {
        message.setNeedCallback(true);
        String id = message.getId();
        PendingMessage pending = new PendingMessage(callback);
        mPendingMessages.put(id, pending);
        pending.timeout = mTimer.schedule(() -> {
            if (mPendingMessages.remove(id, pending)) {
                callback.onFailure(new RemoteMessageTimeoutException());
            }
        }, timeoutMillis, TimeUnit.MILLISECONDS);
        if (!send(message) && mPendingMessages.remove(id, pending)) {
            pending.cancelTimeout();
            callback.onFailure(new IOException("The remote server is not connected"));
        }
    }

    @Override
    public void onMessageReceived(String json) {
        RemoteMessage message;
        try {
            message = GsonConvertFactory.getInstance().fromJson(json, RemoteMessage.class);
        } catch (RuntimeException e) {
            Logger.tag(TAG);
            Logger.d("Dropped an unreadable message: %s", json);
            return;
        }
        if (message == null) {
            return;
        }
        log("receive", message, json);

        if (message.getReplyId() != null) {
            PendingMessage pending = mPendingMessages.remove(message.getReplyId());
            if (pending != null) {
                pending.cancelTimeout();
                pending.callback.onSuccess(message);
            }
            return;
        }

        runOnMainThread(() -> {
            try {
                MessageHandler.handleMessage(message);
                OnMessageListener listener = mMessageListener;
                if (listener != null) {
                    listener.onMessage(message);
                }
            } catch (RuntimeException e) {
                Logger.tag(TAG);
                Logger.d("Handling %s.%s failed: %s", message.getBean(), message.getMethod(), e);
            }
        });
    }

    @Override
    public void onSessionClosed() {
        for (String id : mPendingMessages.keySet()) {
            PendingMessage pending = mPendingMessages.remove(id);
            if (pending != null) {
                pending.cancelTimeout();
                pending.callback.onFailure(new IOException("The connection to the remote server is closed"));
            }
        }
        notifyStatus(Status.DISCONNECTED);
    }

    private void notifyStatus(Status status) {
        runOnMainThread(() -> {
            OnRemoteStatusListener listener = mStatusListener;
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        Handler handler = mMainHandler;
        if (handler == null) {
            handler = mMainHandler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    private void log(String direction, RemoteMessage message, String json) {
        RemoteLoggingFilter filter = mLoggingFilter;
        if (filter != null && filter.isLoggable(message)) {
            Logger.tag(TAG);
            Logger.d("%s %s", direction, json);
        }
    }

    private static class PendingMessage {

        final RemoteMessageCallback callback;
        volatile ScheduledFuture<?> timeout;

        PendingMessage(RemoteMessageCallback callback) {
            this.callback = callback;
        }

        void cancelTimeout() {
            ScheduledFuture<?> future = timeout;
            if (future != null) {
                future.cancel(false);
            }
        }
    }
}
