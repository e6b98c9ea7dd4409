package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes incoming remote messages to the listeners registered for their controller and method.
 * A key may have several listeners; a listener is added to a key once.
 */
public final class MessageHandler {

    private static final Map<String, CopyOnWriteArrayList<OnMessageListener>> LISTENERS = new ConcurrentHashMap<>();

    private MessageHandler() {
    }

    private static String key(String controller, String method) {
        return controller + "#" + method;
    }

    public static void registerListener(String controller, String method, OnMessageListener listener) {
        if (listener == null) {
            return;
        }
        LISTENERS.computeIfAbsent(key(controller, method), k -> new CopyOnWriteArrayList<>())
                .addIfAbsent(listener);
    }

    /**
     * Removes the listener from every controller and method it was registered for.
     */
    public static void unregisterListener(OnMessageListener listener) {
        for (CopyOnWriteArrayList<OnMessageListener> listeners : LISTENERS.values()) {
            listeners.remove(listener);
        }
    }

    /**
     * Calls every listener registered for the message's bean and method, in registration order.
     *
     * @return whether any listener received it
     */
    public static boolean handleMessage(RemoteMessage message) {
        List<OnMessageListener> listeners = LISTENERS.get(key(message.getBean(), message.getMethod()));
        if (listeners == null || listeners.isEmpty()) {
            return false;
        }
        for (OnMessageListener listener : listeners) {
            listener.onMessage(message);
        }
        return true;
    }
}
