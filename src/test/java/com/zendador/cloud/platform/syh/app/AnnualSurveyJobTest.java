package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.started;
import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyReportFragment;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCheckActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyReportActivity;
import com.privobex.core.ui.activities.obd.SYHAnnualSurveyCarInfoFormActivity;
import com.zendador.cloud.platform.syh.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A logged-in technician with the engine ECU of the simulated box connected fills the annual
 * survey form, the check runs on the ECU, its record reaches the platform and the report opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class AnnualSurveyJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void formCheckAndReportOfAQualifiedVehicle() throws Exception {
        JobSteps.loginAndConnect("EDC17C81", 1011);

        Activity form = Robolectric.buildActivity(SYHAnnualSurveyCarInfoFormActivity.class).setup().get();
        TextView progress = form.findViewById(R.id.tv_progress);
        form.findViewById(R.id.rb_dtc_light_before_on).performClick();
        form.findViewById(R.id.btn_next).performClick();
        // The ECU check and then the engine check pass: the MIL question opens.
        waitFor(20000, () -> "100%".equals(progress.getText().toString()));
        form.findViewById(R.id.rb_dtc_light_after_off).performClick();
        form.findViewById(R.id.btn_next).performClick();

        Activity check = Robolectric.buildActivity(AnnualSurveyCheckActivity.class, started(AnnualSurveyCheckActivity.class, 20000)).setup().get();
        TextView result = check.findViewById(R.id.report_result_view);
        waitFor(20000, () -> result.getText().length() > 0);
        assertEquals(check.getString(R.string.mvp_annual_survey_check_result_qualified), result.getText().toString());
        assertEquals("100%", ((TextView) check.findViewById(R.id.check_progress_view)).getText().toString());

        Activity report = Robolectric.buildActivity(AnnualSurveyReportActivity.class, started(AnnualSurveyReportActivity.class, 20000)).setup().get();
        WebView page = report.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/annualSurvey/index.html", shadowOf(page).getLastLoadedUrl());
        String reportJson = ((DefaultAnnualSurveyReportFragment.SimpleJavascriptInterface)
                shadowOf(page).getJavascriptInterface("client")).getDetectionData();
        assertTrue(reportJson, reportJson.contains("\"qualified\":true"));

        List<JsonObject> records = servers.platform().annualSurveyRecords();
        assertEquals(1, records.size());
        assertEquals("tech01", records.get(0).get("suserName").getAsString());
        assertEquals("LZZ1BXND7PW000123", records.get(0).get("vin").getAsString());
        assertTrue(records.get(0).get("result").getAsBoolean());
    }
}
