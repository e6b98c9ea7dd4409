package com.zendador.sdk.rxbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusProviderTest {

    private final BusProvider bus = BusProvider.getInstance();

    @Test
    public void eventsReachOnlyHandlersOfTheirTypeOnTheMainThread() throws Exception {
        Object page = new Object();
        Object presenter = new Object();
        List<Object> pageGot = new ArrayList<>();
        List<Object> presenterGot = new ArrayList<>();
        bus.register(page, String.class, pageGot::add);
        bus.register(presenter, Number.class, presenterGot::add);
        bus.register(presenter, Integer.class, value -> presenterGot.add(Thread.currentThread() == Looper.getMainLooper().getThread()));

        bus.post("connected");
        Thread worker = new Thread(() -> bus.post(5));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.<Object>asList("connected"), pageGot);
        assertEquals(Arrays.<Object>asList(5, true), presenterGot);
        bus.unregister(page);
        bus.unregister(presenter);
    }

    @Test
    public void unregisterStopsAllHandlersOfTheOwnerAndFailingHandlersStay() {
        Object owner = new Object();
        Object other = new Object();
        List<String> got = new ArrayList<>();
        bus.register(owner, String.class, got::add);
        bus.register(owner, String.class, got::add);
        bus.register(other, String.class, value -> {
            got.add("other " + value);
            throw new IllegalStateException("handler failure");
        });

        bus.post("a");
        bus.unregister(owner);
        bus.unregister(new Object());
        bus.post("b");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("other a", "other b"), got);
        bus.unregister(other);
    }
}
