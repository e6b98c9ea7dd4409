package com.zendador.cloud.platform.sdk.carbox.core.functions;

import io.reactivex.functions.Consumer;

/**
 * Receives the result of a car box action; CarBoxObservable.execute(consumer) delivers it on the
 * observe scheduler.
 */
public interface CarBoxResultConsumer<Result> extends Consumer<Result> {
}
