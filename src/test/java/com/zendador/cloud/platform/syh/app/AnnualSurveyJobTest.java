package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.started;
import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrazo.carbox.BoxService;
import com.privobex.core.ui.activities.obd.SYHAnnualSurveyCarInfoFormActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyReportFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCheckActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyReportActivity;
import com.zendador.cloud.platform.syh.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A technician, logged in, connects the car box from the home page and opens "Annual inspection" on
 * the vehicle menu; no ECU is connected by hand. With the engine off the engine check fails and
 * says so; started, Retry passes it. Answered as a working OBD system, the vehicle is qualified;
 * inspected again with a MIL that does not light at key-on, it is not. Each inspection reaches the
 * check screen and the report, and the platform holds both records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class AnnualSurveyJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void twoInspectionsFromTheVehicleMenu() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity menu = journey.openVehicleMenu();

        BoxService.getInstance(null).setEngineRunning(false);
        Activity form = openForm(journey, menu);
        form.findViewById(R.id.rb_dtc_light_before_on).performClick();
        form.findViewById(R.id.btn_next).performClick();
        // The ECU check passes (50%), the engine check finds the engine stopped and says so; the
        // technician starts it and taps Retry: the question about the MIL with the engine running opens.
        String stopped = form.getString(R.string.text_annual_survey_engine_not_running_tips);
        waitFor(20000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && JobSteps.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(stopped));
        assertEquals("50%", ((TextView) form.findViewById(R.id.tv_progress)).getText().toString());
        BoxService.getInstance(null).setEngineRunning(true);
        RewriteScreens.confirm(stopped);
        waitFor(20000, () -> "100%".equals(((TextView) form.findViewById(R.id.tv_progress)).getText().toString()));
        form.findViewById(R.id.rb_dtc_light_after_off).performClick();
        form.findViewById(R.id.btn_next).performClick();
        assertInspection(journey, R.string.mvp_annual_survey_check_result_qualified, "\"qualified\":true");

        Activity again = openForm(journey, menu);
        again.findViewById(R.id.rb_dtc_light_before_off).performClick();
        again.findViewById(R.id.btn_next).performClick();
        waitFor(20000, () -> "100%".equals(((TextView) again.findViewById(R.id.tv_progress)).getText().toString()));
        again.findViewById(R.id.rb_dtc_light_after_off).performClick();
        again.findViewById(R.id.btn_next).performClick();
        assertInspection(journey, R.string.mvp_annual_survey_check_result_unqualified, "\"qualified\":false");

        List<JsonObject> records = servers.platform().annualSurveyRecords();
        assertEquals(2, records.size());
        assertEquals("tech01", records.get(0).get("suserName").getAsString());
        assertEquals("LZZ1BXND7PW000123", records.get(0).get("vin").getAsString());
        assertTrue(records.get(0).get("result").getAsBoolean());
        assertFalse(records.get(1).get("result").getAsBoolean());
    }

    private static Activity openForm(AppJourney journey, Activity menu) throws Exception {
        // Its entry, the menu's last, lies below the fold: the user scrolls down to it.
        JobSteps.assertShows(AppJourney.scrollEntriesDown(menu), menu.getString(R.string.detection_main_menu_label_annual_survey));
        return journey.openEntry(menu, menu.getString(R.string.detection_main_menu_label_annual_survey),
                SYHAnnualSurveyCarInfoFormActivity.class, "annual-survey-form");
    }

    /**
     * The check screen that the form opens shows the result; the report that it opens holds it.
     */
    private static void assertInspection(AppJourney journey, int result, String reported) throws Exception {
        Activity check = journey.open(started(AnnualSurveyCheckActivity.class, 20000), "annual-survey-check");
        TextView shown = check.findViewById(R.id.report_result_view);
        waitFor(20000, () -> shown.getText().length() > 0);
        assertEquals(check.getString(result), shown.getText().toString());
        assertEquals("100%", ((TextView) check.findViewById(R.id.check_progress_view)).getText().toString());

        Activity report = journey.open(started(AnnualSurveyReportActivity.class, 20000), "annual-survey-report");
        WebView page = report.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/annualSurvey/index.html", shadowOf(page).getLastLoadedUrl());
        String reportJson = ((DefaultAnnualSurveyReportFragment.SimpleJavascriptInterface)
                shadowOf(page).getJavascriptInterface("client")).getDetectionData();
        assertTrue(reportJson, reportJson.contains(reported));
        report.finish();
    }
}
