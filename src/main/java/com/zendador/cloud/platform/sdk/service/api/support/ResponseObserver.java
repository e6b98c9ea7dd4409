package com.zendador.cloud.platform.sdk.service.api.support;

import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer whose errors arrive already mapped by {@link HttpExceptionEngine}.
 */
public abstract class ResponseObserver<T> extends DisposableObserver<T> {

    @Override
    public final void onError(Throwable e) {
        onError(HttpExceptionEngine.handleException(e));
    }

    protected abstract void onError(HttpRequestException e);

    @Override
    public void onComplete() {
        // Nothing is held beyond the subscription, which ends by itself here.
    }
}
