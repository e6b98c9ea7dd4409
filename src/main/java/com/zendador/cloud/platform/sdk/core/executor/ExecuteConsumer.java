package com.zendador.cloud.platform.sdk.core.executor;

import io.reactivex.functions.Consumer;

/**
 * Result callback of the SDK's executors. It is an rx {@link Consumer}, so it can be handed
 * straight to {@code subscribe} or {@link MutableObservable#execute(Consumer)}.
 */
public interface ExecuteConsumer<T> extends Consumer<T> {
}
