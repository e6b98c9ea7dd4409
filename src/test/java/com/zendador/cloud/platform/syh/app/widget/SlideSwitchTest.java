package com.zendador.cloud.platform.syh.app.widget;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideSwitchTest {

    /**
     * The Wi-Fi screen relies on every setState reaching the listener, even without a change, and
     * a tap toggles the switch.
     */
    @Test
    public void stateChangesReachTheListener() {
        SlideSwitch slideSwitch = new SlideSwitch(RuntimeEnvironment.application);
        slideSwitch.layout(0, 0, 100, 50);
        List<String> calls = new ArrayList<>();
        slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                calls.add("open");
            }

            @Override
            public void close() {
                calls.add("close");
            }
        });

        slideSwitch.setState(true);
        slideSwitch.setState(true);
        tap(slideSwitch);
        tap(slideSwitch);

        assertEquals("[open, open, close, open]", calls.toString());
    }

    private static void tap(SlideSwitch view) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }
}
