package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

import java.util.List;

/**
 * Hands a message's arguments to {@link #accept(List)}; subclasses read them with
 * {@link #obtainParameter(List, int, Class)}.
 */
public abstract class DefaultMessageListener implements OnMessageListener {

    @Override
    public void onMessage(RemoteMessage message) {
        accept(message.getArgs());
    }

    protected abstract void accept(List<Object> args);

    /**
     * The argument at index as a clazz: the argument itself when it already is one, else read
     * from its JSON. Null when the argument is null or the list is shorter.
     */
    protected <T> T obtainParameter(List<Object> args, int index, Class<T> clazz) {
        if (args == null || index < 0 || index >= args.size()) {
            return null;
        }
        Object arg = args.get(index);
        if (arg == null) {
            return null;
        }
        if (clazz.isInstance(arg)) {
            return clazz.cast(arg);
        }
        GsonConvertFactory factory = GsonConvertFactory.getInstance();
        String json = arg instanceof String ? (String) arg : factory.toJson(arg);
        return factory.fromJson(json, clazz);
    }
}
