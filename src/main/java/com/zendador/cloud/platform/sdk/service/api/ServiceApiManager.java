package com.zendador.cloud.platform.sdk.service.api;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import java.util.NoSuchElementException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs API observables and reports their outcome: ServiceApiManager.getInstance().put(call)
 * .execute(callback), or execute() to wait for the result on the calling thread.
 */
public final class ServiceApiManager {

    private static final ServiceApiManager INSTANCE = new ServiceApiManager();

    private ServiceApiManager() {
    }

    public static ServiceApiManager getInstance() {
        return INSTANCE;
    }

    public <T> ApiCall<T> put(Observable<T> observable) {
        return new ApiCall<>(observable);
    }

    /**
     * One observable waiting to be run.
     */
    public static final class ApiCall<T> {

        private final Observable<T> observable;

        ApiCall(Observable<T> observable) {
            this.observable = observable;
        }

        /**
         * The request itself, for callers that chain it further.
         */
        public Observable<T> get() {
            return observable;
        }

        /**
         * Subscribes on the io scheduler and calls back on the main thread with the first value.
         * A ResponseResult that is not successful goes to onFailure with its own code and msg;
         * errors go there as mapped by HttpExceptionEngine, and so does an observable that ends
         * without a value.
         */
        public Disposable execute(Callback<T> callback) {
            return observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackObserver<>(callback));
        }

        /**
         * Blocks the calling thread until the first value and returns it as it is, also a
         * ResponseResult that reports failure.
         *
         * @throws HttpRequestException when the request fails
         */
        public T execute() {
            try {
                return observable.blockingFirst();
            } catch (Throwable throwable) {
                throw HttpExceptionEngine.handleException(throwable);
            }
        }
    }

    private static final class CallbackObserver<T> extends DisposableObserver<T> {

        private final Callback<T> callback;

        CallbackObserver(Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onNext(T value) {
            // Only the first value counts.
            dispose();
            if (value instanceof ResponseResult && !((ResponseResult<?>) value).isSuccessful()) {
                ResponseResult<?> result = (ResponseResult<?>) value;
                callback.onFailure(new ErrorResult(new HttpRequestException(
                        result.getCode(), result.getMsg(), GsonConvertFactory.getInstance().toJson(result), null)));
                return;
            }
            callback.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            callback.onFailure(new ErrorResult(HttpExceptionEngine.handleException(e)));
        }

        @Override
        public void onComplete() {
            onError(new NoSuchElementException("The request ended without a result"));
        }
    }
}
