package com.zendador.cloud.platform.sdk.carbox.core.executor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits whatever the executor returns, computed anew on every subscription. A null value ends the
 * stream with an error, since an Observable cannot carry null.
 */
final class CarBoxObservableDefaultImpl<Result> extends CarBoxObservable<Result> {

    protected CarBoxObservableDefaultImpl(OnExecutor<Result> onExecutor) {
        super(Observable.create(new ObservableOnSubscribe<Result>() {

            @Override
            public void subscribe(ObservableEmitter<Result> emitter) throws Exception {
                Result result = onExecutor.execute();
                if (result == null) {
                    emitter.onError(new NullPointerException("The executor returned null"));
                    return;
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        }));
    }
}
