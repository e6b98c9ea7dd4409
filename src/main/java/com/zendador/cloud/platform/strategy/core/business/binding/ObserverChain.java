/*
 * Holds a queue of observables and runs them one after another, starting the next one from each
 * item the current one emits. When the chain completes or fails, the given action runs. push adds
 * to the front and put adds to the back.
 */
package com.zendador.cloud.platform.strategy.core.business.binding;

import com.zendador.cloud.platform.sdk.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.LinkedList;

public class ObserverChain {
    private final LinkedList<Observable<?>> storage;

    public ObserverChain() {
        this.storage = new LinkedList<>();
    }

    public synchronized void push(Observable<?> o) {
        this.storage.addFirst(o);
    }

    public synchronized void put(Observable<?> o) {
        this.storage.addLast(o);
    }

    public synchronized int size() {
        return storage.size();
    }

    public synchronized Observable<?> peek() {
        // On an empty chain, getFirst throws NoSuchElementException, and pop does the same.
        return storage.getFirst();
    }

    public synchronized Observable<?> pop() {
        return storage.removeFirst();
    }

    public synchronized boolean isEmpty() {
        return storage.isEmpty();
    }

    @Override
    public String toString() {
        return storage.toString();
    }


    public Disposable execute(Action action) {
        return Observable.create((ObservableEmitter<Integer> emitter) -> {
                    // size is read before any pop, so a synchronous exception reports how many
                    // observables the chain held at the start.
                    final int size = storage.size();
                    try {
                        _execute(emitter);
                    } catch (Exception e) {
                        emitter.onNext(size);
                    }
                }
        ).subscribe(
                i -> {
                    Logger.d("ObserverChain:" + i);
                },
                throwable -> {
                    // An error from any step also runs action, so action runs whether the chain
                    // completes or fails.
                    action.run();
                },
                action
        );
    }

    private final void _execute(ObservableEmitter<Integer> emitter) throws Exception {
        if (!isEmpty()) {
            Observable<?> observable = pop();
            if (observable != null) {
                observable.subscribe(o -> {
                    _execute(emitter);
                }, emitter::onError);
            }
        } else {
            emitter.onComplete();
        }
    }
}
