package com.zendador.cloud.platform.sdk.msg.mina;

import android.util.Log;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The socket session (Apache MINA) to the remote-assistance server. Messages are text lines in
 * UTF-8, one message a line. One session at a time; its listener hears every line received and,
 * once, the end of the session, whether the server closed it or {@link #closeConnect()} did.
 */
public class MinaClientManager {

    private static final String TAG = "MinaClientManager";

    /**
     * Longest line accepted or sent; a message carries whole data models.
     */
    static final int MAX_LINE_LENGTH = 8 * 1024 * 1024;

    public interface OnSessionListener {

        void onMessageReceived(String message);

        void onSessionClosed();
    }

    private static final MinaClientManager INSTANCE = new MinaClientManager();

    private final AtomicReference<IoSession> mSession = new AtomicReference<>();
    private volatile OnSessionListener mListener;
    private NioSocketConnector mConnector;

    private MinaClientManager() {
    }

    public static MinaClientManager getInstance() {
        return INSTANCE;
    }

    private NioSocketConnector connector() {
        if (mConnector == null) {
            TextLineCodecFactory codecFactory = new TextLineCodecFactory(StandardCharsets.UTF_8,
                    LineDelimiter.UNIX, LineDelimiter.AUTO);
            codecFactory.setDecoderMaxLineLength(MAX_LINE_LENGTH);
            codecFactory.setEncoderMaxLineLength(MAX_LINE_LENGTH);
            mConnector = new NioSocketConnector();
            mConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codecFactory));
            mConnector.setHandler(new SessionHandler());
        }
        return mConnector;
    }

    /**
     * Opens the session unless one is open, waiting at most timeoutMillis. Blocks, so it must not
     * run on the main thread.
     *
     * @return whether a session is open
     */
    public synchronized boolean connect(String hostName, int hostPort, long timeoutMillis, OnSessionListener listener) {
        if (isConnected()) {
            return true;
        }
        mListener = listener;
        try {
            NioSocketConnector connector = connector();
            connector.setConnectTimeoutMillis(timeoutMillis);
            ConnectFuture future = connector.connect(new InetSocketAddress(hostName, hostPort));
            future.awaitUninterruptibly();
            if (!future.isConnected()) {
                Log.w(TAG, "connect to " + hostName + ":" + hostPort + " failed", future.getException());
                return false;
            }
            return isConnected();
        } catch (RuntimeException e) {
            Log.w(TAG, "connect to " + hostName + ":" + hostPort + " failed", e);
            return false;
        }
    }

    public boolean isConnected() {
        IoSession session = mSession.get();
        return session != null && session.isConnected();
    }

    /**
     * Queues one line for sending.
     *
     * @return false when no session is open
     */
    public boolean write(String message) {
        IoSession session = mSession.get();
        if (session == null || !session.isConnected()) {
            return false;
        }
        session.write(message);
        return true;
    }

    /**
     * Closes the session, if any, without waiting; the listener hears of it at once.
     */
    public void closeConnect() {
        IoSession session = mSession.getAndSet(null);
        if (session != null) {
            session.closeNow();
            notifyClosed();
        }
    }

    private void notifyClosed() {
        OnSessionListener listener = mListener;
        if (listener != null) {
            listener.onSessionClosed();
        }
    }

    private class SessionHandler extends IoHandlerAdapter {

        @Override
        public void sessionCreated(IoSession session) {
            mSession.set(session);
        }

        @Override
        public void messageReceived(IoSession session, Object message) {
            OnSessionListener listener = mListener;
            if (session == mSession.get() && listener != null) {
                listener.onMessageReceived(message.toString());
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            if (mSession.compareAndSet(session, null)) {
                notifyClosed();
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            Log.w(TAG, "session error", cause);
            if (cause instanceof IOException) {
                session.closeNow();
            }
        }
    }
}
