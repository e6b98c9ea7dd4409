package com.zendador.cloud.platform.sdk.core.executor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class ExecuteConsumerTest {

    @Test
    public void consumerGetsResultsAndItsExceptionsReachOnError() {
        List<String> seen = new ArrayList<>();
        ExecuteConsumer<String> consumer = value -> {
            seen.add(value);
            if (value.equals("bad")) {
                throw new Exception("rejected " + value);
            }
        };

        MutableObservable.create(() -> "ok")
                .subscribeOn(Schedulers.trampoline()).observeOn(Schedulers.trampoline())
                .execute(consumer, error -> seen.add("error"));
        MutableObservable.create(() -> "bad")
                .subscribeOn(Schedulers.trampoline()).observeOn(Schedulers.trampoline())
                .execute(consumer, error -> seen.add(error.getMessage()));
        MutableObservable.<String>create(() -> null)
                .subscribeOn(Schedulers.trampoline()).observeOn(Schedulers.trampoline())
                .execute(consumer, error -> seen.add("error"), () -> seen.add("complete"));
        MutableObservable.<String>create(() -> {
            throw new IllegalStateException("box offline");
        }).subscribeOn(Schedulers.trampoline()).observeOn(Schedulers.trampoline())
                .execute(consumer, error -> seen.add(error.getMessage()));

        assertEquals("[ok, bad, rejected bad, complete, box offline]", seen.toString());
    }
}
