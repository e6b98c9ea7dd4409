/*
 * Wraps an RxJava Observable so that an SDK call can be run either blocking or with a callback.
 * The wrapper can optionally store schedulers. createDefault covers plain results, and
 * createJsonFile covers results read from a box JSON file after a status-code call. transform
 * swaps the wrapped stream in place, while apply maps it into a new wrapper. The stored schedulers
 * are attached only when execute is called.
 */
package com.zendador.cloud.platform.sdk.carbox.core.executor;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;

public abstract class CarBoxObservable<Result> {

    /**
     * Null means unset. The blocking execute then adds no subscribeOn, while the callback execute
     * falls back to Schedulers.io().
     */
    private Scheduler subscribeScheduler;
    /**
     * Null means unset. The callback execute then falls back to the Android main thread, and the
     * blocking execute adds no observeOn.
     */
    private Scheduler observeScheduler;
    /**
     * Package-private and reassigned by transform, so the same wrapper can hold different streams
     * over time.
     */
    Observable<Result> observable;

    protected CarBoxObservable(Observable<Result> observable) {
        this.observable = observable;
    }

    public static <Result> CarBoxObservable<Result> createDefault(OnExecutor<Result> onExecutor) {
        ObjectHelper.requireNonNull(onExecutor, "The onExecutor must not be null!");

        return new CarBoxObservableDefaultImpl<Result>(onExecutor);
    }

    public static <Result extends JsonResult> CarBoxObservable<Result> createJsonFile(Class<Result> resultClass, OnExecutor<Integer> onExecutor) {
        ObjectHelper.requireNonNull(resultClass, "The resultClass must not be null!");
        ObjectHelper.requireNonNull(onExecutor, "The onExecutor must not be null!");

        return new CarBoxObservableFileImpl<Result>(resultClass, onExecutor);
    }

    protected static void log(String msg){
        Log.d("CarBox", msg);
    }

    /**
     * In this format, %1s and %2s are minimum widths, not argument positions. The two arguments
     * are taken in order: file name, newline, then the JSON text.
     */
    protected static void log(JsonFileType jsonFileType, String jsonResult){
        Log.d("CarBox", String.format("%1s\n%2s", jsonFileType.getFileName(), jsonResult));
    }

    public Observable<Result> get() {
        return observable;
    }

    /**
     * Mutates this wrapper and returns it for chaining. If the function throws, the error is
     * printed and the previous stream is kept.
     */
    public CarBoxObservable<Result> transform(Function<Observable<Result>, Observable<Result>> function) {
        try {
            observable = function.apply(observable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CarBoxObservable.this;
    }

    /**
     * The mapped stream gets a fresh anonymous wrapper. Schedulers already set on this wrapper are
     * not carried over to it.
     */
    public <Target> CarBoxObservable<Target> apply(@NonNull Function<Result, Target> function) {

        // a failed mapping is passed on as the stream's error
        Observable<Target> observable = this.observable.map(function);

        return new CarBoxObservable<Target>(observable) {
        };
    }

    /**
     * Only records the scheduler; it takes effect when execute runs. The raw return type drops the
     * Result type parameter for further chained calls.
     */
    public CarBoxObservable subscribeOn(Scheduler scheduler) {
        subscribeScheduler = scheduler;
        return this;
    }

    public CarBoxObservable observeOn(Scheduler scheduler) {
        observeScheduler = scheduler;
        return this;
    }

    /**
     * Blocks the calling thread until the first item arrives. It returns null when the stream
     * errors or completes empty, since blockingFirst throws in both cases.
     */
    public Result execute() {
        try {
            Observable<Result> observable = this.observable;
            if (subscribeScheduler != null) {
                observable = observable.subscribeOn(subscribeScheduler);
            }

            if (observeScheduler != null) {
                observable = observable.observeOn(observeScheduler);
            }

            return observable.blockingFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Subscribes asynchronously, on io and main-thread schedulers unless others were set. The
     * Disposable returned by subscribe is not kept.
     */
    public void execute(CarBoxResultConsumer<Result> consumer) {
        Scheduler subscribeScheduler = this.subscribeScheduler != null ? this.subscribeScheduler : Schedulers.io();
        Scheduler observeScheduler = this.observeScheduler != null ? this.observeScheduler : AndroidSchedulers.mainThread();

        try {
            observable.subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe(consumer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CarBoxObservableFileImpl calls this supplier again on every subscription to its stream.
     */
    public interface OnExecutor<Result> {
        Result execute();
    }
}
