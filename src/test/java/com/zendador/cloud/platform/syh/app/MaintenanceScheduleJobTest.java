package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static com.zendador.cloud.platform.syh.app.JobSteps.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultTechnicianDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid.DefaultMaintenanceScheduleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The detection menu's maintenance schedule entry opens the list of schedules to handle; the
 * schedule routes open the page of their target (edit one schedule, history list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class MaintenanceScheduleJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void eachEntryOpensItsOwnPage() throws Exception {
        JobSteps.connectEngineEcu();
        Activity menu = Robolectric.buildActivity(DefaultTechnicianDetectionMenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> entries = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(entries,
                menu.getString(R.string.detection_main_menu_label_maintenance_schedule), View.FIND_VIEWS_WITH_TEXT);
        ((View) entries.get(0).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromMenu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertTrue(page(fromMenu), page(fromMenu).contains("/html/example/handleList.html"));
        assertTrue(page(route("target=1&item_id=7")).contains("/html/example/index.html?id=7&edit=1"));
        assertTrue(page(route("target=3")).contains("/html/example/historicalRecordList.html"));
    }

    private static Intent route(String query) {
        return Router.createIntent(RuntimeEnvironment.getApplication(), "hybrid$maintenance_schedule?" + query);
    }

    /** The address the schedule screen opened with this intent loads in its web view. */
    private static String page(Intent intent) throws InterruptedException {
        Activity schedule = Robolectric.buildActivity(DefaultMaintenanceScheduleActivity.class, intent).setup().get();
        WebView web = schedule.findViewById(R.id.web_view);
        idleUntil(3000, () -> shadowOf(web).getLastLoadedUrl() != null);
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }
}
