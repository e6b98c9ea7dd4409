package com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotSpotActivityTest {

    @Test
    public void grantedPermissionHandsTheLaunchExtrasToTheServiceAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = new Intent(app, HotSpotActivity.class).putExtra("ssid", "CarBox-1");

        HotSpotActivity activity = Robolectric.buildActivity(HotSpotActivity.class, launch).create().get();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HotSpotIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("CarBox-1", service.getStringExtra("ssid"));
        assertTrue(activity.isFinishing());
    }
}
