package com.zendador.cloud.platform.sdk.core.event;

import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.functions.Consumer;

/**
 * A named event on the app's {@link BusProvider}. Events with the same name reach each other's
 * handlers, so a subclass usually makes the name from an enum constant. T is the payload type;
 * Void events carry null.
 */
public class BaseEventImpl<T> {

    private final String name;

    public BaseEventImpl(String name) {
        this.name = name;
    }

    /**
     * Sends each value, in order, to the handlers of this event. With no value, one null is sent.
     */
    @SafeVarargs
    public final void post(T... values) {
        if (values == null || values.length == 0) {
            BusProvider.getInstance().post(new Posted(name, null));
            return;
        }
        for (T value : values) {
            BusProvider.getInstance().post(new Posted(name, value));
        }
    }

    /**
     * Calls the handler on the main thread with each value posted on this event from now on,
     * until the owner is unregistered from the bus.
     */
    @SuppressWarnings("unchecked")
    public void register(Object owner, Consumer<T> handler) {
        BusProvider.getInstance().register(owner, Posted.class, posted -> {
            if (name.equals(posted.name)) {
                handler.accept((T) posted.value);
            }
        });
    }

    /**
     * Removes all handlers of the owner, as {@link BusProvider#unregister(Object)} does.
     */
    public void unregister(Object owner) {
        BusProvider.getInstance().unregister(owner);
    }

    /**
     * What travels on the bus: the event name with one value.
     */
    private static final class Posted {

        final String name;
        final Object value;

        Posted(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
}
