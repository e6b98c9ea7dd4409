package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.loadedUrl;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid.DefaultMaintenanceScheduleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the launcher, the box connected by Wi-Fi, the vehicle menu's maintenance schedule entry
 * opens the platform's list of schedules to handle; the schedule routes open the page of their target (edit
 * one schedule, history list).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class MaintenanceScheduleJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void eachEntryOpensItsOwnPage() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity menu = journey.openVehicleMenu();
        String fromMenu = loadedUrl(journey.openEntry(menu, menu.getString(R.string.detection_main_menu_label_maintenance_schedule),
                DefaultMaintenanceScheduleActivity.class, "maintenance-schedule"));
        assertTrue(fromMenu, fromMenu.contains("/html/example/handleList.html"));
        assertTrue(JobSteps.fetch(fromMenu).contains("Maintenance in hand"));

        assertTrue(loadedUrl(journey.open(route("target=1&item_id=7"), "schedule-edit")).contains("/html/example/index.html?id=7&edit=1"));
        assertTrue(loadedUrl(journey.open(route("target=3"), "schedule-history")).contains("/html/example/historicalRecordList.html"));
    }

    private static Intent route(String query) {
        return Router.createIntent(RuntimeEnvironment.getApplication(), "hybrid$maintenance_schedule?" + query);
    }
}
