package com.zendador.nucleus.presenter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

/**
 * Presenter that outlives its view and hands the results of its work to whichever view is
 * attached at the time.
 * <p>
 * The view drives it through {@link #create}, {@link #takeView}, {@link #dropView}, {@link #save}
 * and {@link #destroy}. Work is registered under an id as a restartable task and run with
 * {@link #start(int, Object...)}; starting an id again first stops its earlier run. Disposables
 * given to {@link #add} and all running tasks are disposed when the presenter is destroyed.
 */
public class RxPresenter<V> {

    private static final String REQUESTED_KEY = RxPresenter.class.getName() + "#requested";

    private final BehaviorSubject<ViewHolder<V>> views = BehaviorSubject.create();
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final Map<Integer, Factory<Disposable>> restartables = new HashMap<>();
    private final Map<Integer, Disposable> restartableDisposables = new HashMap<>();
    /**
     * Ids that were started and not stopped, with the arguments of their last start.
     */
    private final Map<Integer, Object[]> requested = new LinkedHashMap<>();

    private V view;

    /*******************************************************************************************
     * Lifecycle, called by the view
     *******************************************************************************************/

    public final void create(Bundle savedState) {
        onCreate(savedState);
    }

    public final void takeView(V view) {
        this.view = view;
        onTakeView(view);
    }

    public final void dropView() {
        onDropView();
        this.view = null;
    }

    public final void save(Bundle state) {
        onSave(state);
    }

    public void destroy() {
        onDestroy();
    }

    /**
     * Restores the ids of tasks that were still running when the state was saved; each is
     * started again as soon as it is registered.
     */
    protected void onCreate(Bundle savedState) {
        if (savedState != null) {
            ArrayList<Integer> ids = savedState.getIntegerArrayList(REQUESTED_KEY);
            if (ids != null) {
                synchronized (this) {
                    for (Integer id : ids) {
                        requested.put(id, new Object[0]);
                    }
                }
            }
        }
    }

    protected void onTakeView(V view) {
        views.onNext(new ViewHolder<>(view));
    }

    protected void onDropView() {
        views.onNext(new ViewHolder<>(null));
    }

    /**
     * Saves the ids of running tasks that were started without arguments; arguments cannot be
     * kept in a Bundle, so tasks that need them are not restored.
     */
    protected void onSave(Bundle state) {
        ArrayList<Integer> ids = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Integer, Object[]> entry : requested.entrySet()) {
                Disposable disposable = restartableDisposables.get(entry.getKey());
                boolean running = disposable != null && !disposable.isDisposed();
                if (running && (entry.getValue() == null || entry.getValue().length == 0)) {
                    ids.add(entry.getKey());
                }
            }
        }
        state.putIntegerArrayList(REQUESTED_KEY, ids);
    }

    protected void onDestroy() {
        views.onComplete();
        disposables.dispose();
        synchronized (this) {
            for (Disposable disposable : restartableDisposables.values()) {
                disposable.dispose();
            }
            restartableDisposables.clear();
            requested.clear();
        }
    }

    /**
     * The attached view, or null between dropView and the next takeView.
     */
    public V getView() {
        return view;
    }

    /*******************************************************************************************
     * Disposables
     *******************************************************************************************/

    /**
     * Keeps the disposable until it is removed or the presenter is destroyed.
     */
    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Disposes the disposable and forgets it.
     */
    public void remove(Disposable disposable) {
        disposables.remove(disposable);
    }

    /*******************************************************************************************
     * Restartable tasks
     *******************************************************************************************/

    /**
     * Registers the task under the id, replacing an earlier one. If the id was already requested,
     * by a start before registration or from saved state, it is started now.
     */
    public synchronized void restartable(int restartableId, Factory<Disposable> factory) {
        restartables.put(restartableId, factory);
        if (requested.containsKey(restartableId)) {
            start(restartableId, requested.get(restartableId));
        }
    }

    /**
     * Stops the id's running task, then runs it with the arguments. An id with no task registered
     * yet is only remembered and runs when it is registered.
     */
    public synchronized void start(int restartableId, Object... params) {
        stop(restartableId);
        requested.put(restartableId, params);
        Factory<Disposable> factory = restartables.get(restartableId);
        if (factory != null) {
            restartableDisposables.put(restartableId, factory.create(params));
        }
    }

    /**
     * Disposes the id's running task; its result is no longer delivered.
     */
    public synchronized void stop(int restartableId) {
        requested.remove(restartableId);
        Disposable disposable = restartableDisposables.remove(restartableId);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * The first item or error of the observable is delivered once, to the first view attached
     * after it arrives.
     */
    public <T> void restartableFirst(int restartableId, Factory<Observable<T>> observableFactory,
                                     BiConsumer<? super V, ? super T> onNext, BiConsumer<? super V, Throwable> onError) {
        restartable(restartableId, params -> observableFactory.create(params)
                .compose(this.<T>deliverFirst())
                .subscribe(delivery -> delivery.split(onNext, onError)));
    }

    /**
     * The latest item of the observable is delivered to the view, and again to every view attached
     * later, until the task is stopped or started anew.
     */
    public <T> void restartableLatest(int restartableId, Factory<Observable<T>> observableFactory,
                                      BiConsumer<? super V, ? super T> onNext, BiConsumer<? super V, Throwable> onError) {
        restartable(restartableId, params -> observableFactory.create(params)
                .compose(this.<T>deliverLatest())
                .subscribe(delivery -> delivery.split(onNext, onError)));
    }

    /**
     * Every item of the observable is delivered to the view, and all of them again, in order, to
     * every view attached later.
     */
    public <T> void restartableReplay(int restartableId, Factory<Observable<T>> observableFactory,
                                      BiConsumer<? super V, ? super T> onNext, BiConsumer<? super V, Throwable> onError) {
        restartable(restartableId, params -> observableFactory.create(params)
                .compose(this.<T>deliverReplay())
                .subscribe(delivery -> delivery.split(onNext, onError)));
    }

    private <T> ObservableTransformer<T, Delivery<V, T>> deliverFirst() {
        return observable -> observable.materialize()
                .take(1)
                .filter(notification -> !notification.isOnComplete())
                .switchMap(notification -> views
                        .filter(holder -> holder.view != null)
                        .take(1)
                        .map(holder -> new Delivery<>(holder.view, notification)));
    }

    private <T> ObservableTransformer<T, Delivery<V, T>> deliverLatest() {
        return observable -> Observable.combineLatest(
                views,
                observable.materialize().filter(notification -> !notification.isOnComplete()),
                (ViewHolder<V> holder, Notification<T> notification) -> new Delivery<>(holder.view, notification))
                .filter(delivery -> delivery.view != null);
    }

    private <T> ObservableTransformer<T, Delivery<V, T>> deliverReplay() {
        return observable -> {
            ReplaySubject<Notification<T>> subject = ReplaySubject.create();
            Disposable source = observable.materialize()
                    .filter(notification -> !notification.isOnComplete())
                    .subscribe(subject::onNext);
            return views
                    .switchMap(holder -> holder.view == null
                            ? Observable.<Delivery<V, T>>never()
                            : subject.map(notification -> new Delivery<>(holder.view, notification)))
                    .doOnDispose(source::dispose);
        };
    }

    /**
     * Rx streams carry no null, so the absence of a view travels as a holder of null.
     */
    private static final class ViewHolder<V> {
        final V view;

        ViewHolder(V view) {
            this.view = view;
        }
    }

    private static final class Delivery<V, T> {
        final V view;
        final Notification<T> notification;

        Delivery(V view, Notification<T> notification) {
            this.view = view;
            this.notification = notification;
        }

        void split(BiConsumer<? super V, ? super T> onNext, BiConsumer<? super V, Throwable> onError) throws Exception {
            if (notification.isOnNext()) {
                onNext.accept(view, notification.getValue());
            } else if (notification.isOnError() && onError != null) {
                onError.accept(view, notification.getError());
            }
        }
    }
}
