package com.zendador.cloud.platform.strategy.technician.ui.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evvania.router.Router;
import com.evvania.router.strategyclient.DefaultMaintenanceScheduleActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultMaintenanceScheduleFragmentTest {

    public static class ScheduleActivity extends Activity {
    }

    @Test
    public void routerExtrasReachThePresenterUnderItsKeys() {
        Router.init("evvania");
        Router.register(routers -> routers.put("hybrid$maintenance_schedule", ScheduleActivity.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DefaultMaintenanceScheduleActivityHelper().withTarget(1).withItemId("item-7").start(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();

        Map<String, Object> args = DefaultMaintenanceScheduleFragment.toArguments(intent.getExtras());

        // DefaultMaintenanceSchedulePresenterImpl reads the EDIT page's id under "item_id".
        assertEquals("item-7", args.get("item_id"));
        assertEquals(1, args.get("target"));
    }
}
