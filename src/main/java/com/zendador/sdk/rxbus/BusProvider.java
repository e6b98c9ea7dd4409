package com.zendador.sdk.rxbus;

import android.util.Log;

import java.util.IdentityHashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. Events posted from any thread reach, on the main thread, every handler
 * registered for their type. Handlers are grouped by an owner object (usually the page or
 * presenter), and {@link #unregister(Object)} removes all of an owner's handlers at once.
 */
public class BusProvider {

    private static final String TAG = "BusProvider";

    private static final BusProvider INSTANCE = new BusProvider();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private final Map<Object, CompositeDisposable> subscriptions = new IdentityHashMap<>();

    public static BusProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the event to the handlers registered for its class or a supertype. Handlers added
     * later do not see it.
     */
    public void post(Object event) {
        if (event == null) {
            throw new NullPointerException("event == null");
        }
        bus.onNext(event);
    }

    /**
     * Calls handler on the main thread for each posted event that is an instance of eventType,
     * until the owner is unregistered. An exception thrown by the handler is logged and the
     * handler stays registered.
     */
    public <T> Disposable register(Object owner, Class<T> eventType, Consumer<? super T> handler) {
        Disposable disposable = bus.ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        handler.accept(event);
                    } catch (Exception e) {
                        Log.e(TAG, "event handler failed for " + event, e);
                    }
                });
        synchronized (subscriptions) {
            CompositeDisposable ownerSubscriptions = subscriptions.get(owner);
            if (ownerSubscriptions == null) {
                ownerSubscriptions = new CompositeDisposable();
                subscriptions.put(owner, ownerSubscriptions);
            }
            ownerSubscriptions.add(disposable);
        }
        return disposable;
    }

    /**
     * Removes every handler registered with this owner; events already queued for them are
     * dropped. Unknown owners are ignored.
     */
    public void unregister(Object owner) {
        CompositeDisposable ownerSubscriptions;
        synchronized (subscriptions) {
            ownerSubscriptions = subscriptions.remove(owner);
        }
        if (ownerSubscriptions != null) {
            ownerSubscriptions.dispose();
        }
    }
}
