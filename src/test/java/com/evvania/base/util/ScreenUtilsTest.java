package com.evvania.base.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenUtilsTest {

    @Test
    public void screenWidthIsInPixels() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(720, ScreenUtils.getScreenWidth(context));
        assertEquals(1280, SysEnv.getDisplayMetrics(context).heightPixels);
    }

    @Test
    public void uiHandlerRunsOnTheMainThread() throws Exception {
        List<String> ran = new ArrayList<>();
        UiHandler.runOnUiThread(() -> ran.add("now"));
        assertEquals(1, ran.size());

        Thread worker = new Thread(() -> UiHandler.runOnUiThread(() -> ran.add(Thread.currentThread().getName())));
        worker.start();
        worker.join();
        UiHandler.runOnUiThreadDelayed(() -> ran.add("later"), 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(2, ran.size());
        assertEquals(Looper.getMainLooper().getThread().getName(), ran.get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("later", ran.get(2));
    }
}
