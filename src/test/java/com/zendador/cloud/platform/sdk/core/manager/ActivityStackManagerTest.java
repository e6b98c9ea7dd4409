package com.zendador.cloud.platform.sdk.core.manager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackManagerTest {

    @Test
    public void topFollowsLifecycleAndKillFinishesAll() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityStackLifecycleCallbacksImpl());
        ActivityStackManager manager = ActivityStackManager.getInstance();

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        assertSame(second.get(), manager.getCurrentActivity());

        first.pause().resume();
        assertSame(first.get(), manager.getCurrentActivity());

        first.pause().stop().destroy();
        assertSame(second.get(), manager.getCurrentActivity());

        manager.killProcess();
        assertTrue(second.get().isFinishing());
        assertNull(manager.getCurrentActivity());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
