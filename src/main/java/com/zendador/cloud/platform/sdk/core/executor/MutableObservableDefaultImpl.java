package com.zendador.cloud.platform.sdk.core.executor;

import android.support.annotation.NonNull;

import io.reactivex.Observable;

/**
 * Plain {@link MutableObservable} over an observable or an {@link MutableObservable.OnExecutor}.
 */
class MutableObservableDefaultImpl<T> extends MutableObservable<T> {

    MutableObservableDefaultImpl(@NonNull Observable<T> observable) {
        super(observable);
    }

    /**
     * Runs the executor on each subscription: its result is emitted, then the stream completes.
     * A null result completes without an item; a thrown exception becomes the error.
     */
    MutableObservableDefaultImpl(@NonNull final OnExecutor<T> executor) {
        super(Observable.create(emitter -> {
            T result = executor.execute();
            if (result != null) {
                emitter.onNext(result);
            }
            emitter.onComplete();
        }));
    }
}
