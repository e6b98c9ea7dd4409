/*
 * Holds an RxJava Observable that builder-style calls replace in place, then runs it either
 * blocking or by subscription. subscribeOn and observeOn only record schedulers, which take effect
 * when an execute variant or withScheduler later wraps the stored observable, so they must be
 * called first. The blocking execute applies only the schedulers that were set. The subscribing
 * variants default to the io pool for work and the Android main thread for results.
 */
package com.zendador.cloud.platform.sdk.core.executor;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class MutableObservable<T> {

    /**
     * Reassigned by transform, execute() and withScheduler, so every later call sees the operators
     * added so far.
     */
    Observable<T>   observable;

    protected MutableObservable(@NonNull Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> MutableObservable<T> create(ObservableOnSubscribe<T> source) {
        return new MutableObservableDefaultImpl<>(Observable.create(source));
    }

    public static <T> MutableObservable<T> create(Observable<T> source) {
        return new MutableObservableDefaultImpl<>(source);
    }

    public static <T> MutableObservable<T> create(OnExecutor<T> source) {
        return new MutableObservableDefaultImpl<>(source);
    }

    public Observable<T> get() {
        return observable;
    }

    /**
     * If the converter throws, the exception is printed and the previous observable stays in
     * place.
     */
    public MutableObservable<T> transform(Function<Observable<T>, Observable<T>> converter) {
        try {
            observable = converter.apply(observable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private Scheduler   subscribeScheduler;
    private Scheduler   observeScheduler;

    public MutableObservable<T> subscribeOn(Scheduler scheduler) {
        subscribeScheduler = scheduler;
        return this;
    }

    public MutableObservable<T> observeOn(Scheduler scheduler) {
        observeScheduler = scheduler;
        return this;
    }

    /**
     * Blocks until the first item arrives and returns it; an error, or completion with no items,
     * reaches the catch and yields null. With no recorded schedulers it subscribes on the calling
     * thread.
     */
    public T execute() {
        try {
            if (subscribeScheduler != null) {
                observable = observable.subscribeOn(subscribeScheduler);
            }
            if (observeScheduler != null) {
                observable = observable.observeOn(observeScheduler);
            }
            return observable.blockingFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each call appends another subscribeOn/observeOn pair to the stored observable, substituting
     * io and the main thread for schedulers not recorded.
     */
    public MutableObservable<T> withScheduler() {
        try {
            observable = observable.subscribeOn(subscribeScheduler == null ? Schedulers.io() : subscribeScheduler)
                    .observeOn(observeScheduler == null ? AndroidSchedulers.mainThread() : observeScheduler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Disposable execute(Consumer<? super T> onNext) {
        // These overloads go through withScheduler, so subscribing also leaves the scheduler
        // operators in the stored chain.
        return withScheduler().get().subscribe(onNext);
    }
    public Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return withScheduler().get().subscribe(onNext, onError);
    }
    public Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        return withScheduler().get().subscribe(onNext, onError, onComplete);
    }
    public Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Consumer<? super Disposable> onSubscribe) {
        return withScheduler().get().subscribe(onNext, onError, onComplete, onSubscribe);
    }

    /**
     * Uses the same defaults as withScheduler on a temporary chain, leaving the stored observable
     * unchanged; the observer is returned as the Disposable even if subscribing threw.
     */
    public Disposable execute(DisposableObserver<T> observer) {
        try {
            observable.subscribeOn(subscribeScheduler == null ? Schedulers.io() : subscribeScheduler)
                    .observeOn(observeScheduler == null ? AndroidSchedulers.mainThread() : observeScheduler)
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return observer;
    }

    public interface OnExecutor<Result> {
        Result execute();
    }

}
