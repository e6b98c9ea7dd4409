/*
 * A base observer that passes each item to accept, prints any stream error and rethrows it wrapped
 * in a RuntimeException, and does nothing on completion.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import io.reactivex.observers.DisposableObserver;

public abstract class DataModelObserver<M extends DataModel> extends DisposableObserver<M> {
    @Override
    public void onNext(M m) {
        accept(m);
    }

    public abstract void accept(M m);

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        throw new RuntimeException(e);
    }

    @Override
    public void onComplete() {

    }
}
