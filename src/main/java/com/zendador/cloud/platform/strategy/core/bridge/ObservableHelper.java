package com.zendador.cloud.platform.strategy.core.bridge;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Timers for polling and delays. Ticks are delivered on the main thread, so subscribers may touch
 * views.
 */
public class ObservableHelper {

    /**
     * Delay of {@link #timer()} and period of {@link #interval()}, in milliseconds.
     */
    public static final long DEFAULT_TIME = 1000L;

    private ObservableHelper() {
    }

    /**
     * Ticks 0, 1, 2, ... at once and then every second.
     */
    public static Observable<Long> interval() {
        return interval(0L, DEFAULT_TIME);
    }

    /**
     * Ticks 0, 1, 2, ... after initialDelay and then every period milliseconds.
     */
    public static Observable<Long> interval(long initialDelay, long period) {
        return Observable.interval(initialDelay, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like {@link #interval(long, long)} in the given unit, as a Flowable that drops ticks a slow
     * subscriber cannot take.
     */
    public static Flowable<Long> interval(long initialDelay, long period, TimeUnit unit) {
        return Flowable.interval(initialDelay, period, unit)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One tick after a second.
     */
    public static Observable<Long> timer() {
        return timer(DEFAULT_TIME);
    }

    /**
     * One tick after delay milliseconds.
     */
    public static Observable<Long> timer(long delay) {
        return Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
