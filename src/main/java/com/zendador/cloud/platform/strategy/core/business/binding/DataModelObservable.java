/*
 * Wraps an RxJava Observable of DataModel results in a MutableObservable. The put overloads build
 * it from an ObservableOnSubscribe, an existing Observable or an OnExecutor. The subscribing
 * execute overloads run the source and disposal on the io scheduler, deliver items on the Android
 * main thread, and return the observer itself as the Disposable.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class DataModelObservable<M extends DataModel> extends MutableObservable<M> {

    protected DataModelObservable(io.reactivex.Observable<M> observable) {
        super(observable);
    }

    public static <M extends DataModel> DataModelObservable<M> put(ObservableOnSubscribe<M> subscribe) {
        return new DataModelObservable<>(io.reactivex.Observable.create(subscribe));
    }

    public static <M extends DataModel> DataModelObservable<M> put(io.reactivex.Observable<M> observable) {
        return new DataModelObservable<>(observable);
    }

    /**
     * Runs executor on subscription, then emits its single result and completes. A null executor
     * or a null result completes without an item, since RxJava takes no null item.
     */
    public static <M extends DataModel> DataModelObservable<M> put(MutableObservable.OnExecutor<M> executor) {
        return new DataModelObservable<>(io.reactivex.Observable.create(emitter -> {
            M result = executor != null ? executor.execute() : null;
            if (result != null) {
                emitter.onNext(result);
            }
            emitter.onComplete();
        }));
    }

    @Override
    public DataModelObservable<M> transform(Function<io.reactivex.Observable<M>, io.reactivex.Observable<M>> function) {
        return (DataModelObservable<M>) super.transform(function);
    }

    @Override
    public M execute() {
        // A null result is reported by printing the stack trace of a new NullPointerException, but
        // nothing is thrown and null is still returned.
        M modelResult = super.execute();
        if (modelResult == null) {
            new NullPointerException("model is return null !").printStackTrace();
        }
        return modelResult;
    }

    @Override
    public Disposable execute(DisposableObserver<M> disposable) {
        get().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposable);
        // The caller's own observer is returned, so disposing it cancels this subscription.
        return disposable;
    }


    public Disposable execute(DataModelObserver<M> observer) {
        get().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    public Disposable execute(ExecuteConsumer<M> consumer) {
        // An exception thrown by the consumer is printed and swallowed instead of reaching
        // onError. Errors from the stream itself still go to DataModelObserver.onError.
        return execute(new DataModelObserver<M>() {
            @Override
            public void accept(M m) {
                try {
                    consumer.accept(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
