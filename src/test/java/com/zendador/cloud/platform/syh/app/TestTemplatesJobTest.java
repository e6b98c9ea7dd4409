package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.assertShows;
import static com.zendador.cloud.platform.syh.app.JobSteps.idle;
import static com.zendador.cloud.platform.syh.app.JobSteps.text;
import static com.zendador.cloud.platform.syh.app.JobSteps.views;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.click;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.privobex.core.app.ui.activities.diagnosis.DynamicTestActivity;
import com.privobex.core.app.ui.activities.diagnosis.DynamicTestMonitorActivity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTemplateActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTemplateEditActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTemplateOnlinePreviewActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestMonitorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the launcher to the connected engine's test pages. On the parameter test page a template
 * is created, then "Select template" lists it with the platform's template: the platform's one
 * is previewed and downloaded, the created one made the default, the downloaded one edited on its
 * details screen and used, and the test starts with its parameters. On the dynamic test page the
 * list holds the platform's template alone; downloaded and used, the test starts with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class TestTemplatesJobTest {

    static {
        // A spinner tells its listener of a changed selection only, after layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Rule
    public StandInServers servers = JobSteps.serversClosingTheSession();

    private final AppJourney journey = new AppJourney(AppStartTest::save);

    @Test
    public void templatesAreListedPreviewedDownloadedEditedAndUsedOnBothTestPages() throws Exception {
        Activity diagnosis = journey.openEngineDiagnosis();
        assertShows(diagnosis.getWindow().getDecorView(), "Parameter test\nDynamic test\n");

        // The parameter test page: engine speed and rail pressure saved as a template.
        Activity test = journey.openTestPage(diagnosis, "Parameter test", DefaultParameterTestActivity.class, "parameter-test");
        views(test.getWindow().getDecorView(), R.id.item_parameter_param_switchView).get(0).performClick();
        views(test.getWindow().getDecorView(), R.id.item_parameter_param_switchView).get(2).performClick();
        menu(test, "Create template");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_template_name)).setText("My engine");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_template_save).performClick();
        JobSteps.waitFor(() -> ShadowToast.getLatestToast() != null
                && text(ShadowToast.getLatestToast().getView()).equals("Template added.\n"));

        // The saved template, then the platform's (its rows offer a download).
        Activity list = openTemplates(test, "parameter-templates");
        assertShows(list.getWindow().getDecorView(), "Select template\nMy engine\nSet as default\nEngine basics\n");
        click(list, "Engine basics");
        Activity preview = journey.open(AppJourney.next(DefaultParameterTemplateOnlinePreviewActivity.class), "template-preview");
        assertTrue(text(preview).startsWith("Engine basics\nEngine speed(rpm)\nCoolant temperature(°C)\nRail pressure(MPa)\n"));
        assertEquals("on on off off off", switches(preview));
        journey.back(preview);
        views(list.getWindow().getDecorView(), R.id.item_parameter_template_download_imageButton).get(1).performClick();
        assertShows(list.getWindow().getDecorView(), "My engine\nSet as default\nEngine basics\nSet as default\nEngine basics\n");
        click(list, "Set as default");
        assertShows(list.getWindow().getDecorView(), "My engine\nDefault\nUnset default\nEngine basics\nSet as default\nEngine basics\n");

        // The downloaded template's details: rail pressure added and saved, then used.
        useTemplate(list, "on on off off off", "Rail pressure");
        assertShows(test.getWindow().getDecorView(), "Template: \nEngine basics\n");
        assertTrue(switches(test).startsWith("on on on"));
        Activity monitor = journey.startTest(test, R.id.curve_chart_test_start_button, DefaultParameterTestMonitorActivity.class, "parameter-monitor");
        String shown = text(monitor);
        assertTrue(shown, shown.matches("(?s).*Engine basics\nEngine speed\\(rpm\\)\n[0-9]{3}\nCoolant temperature\\(°C\\)\n[0-9]+\n"
                + "Rail pressure\\(MPa\\)\n[0-9.]+\n.*"));
        click(monitor, "Stop");
        idle(1000);
        journey.back(test);

        // The dynamic test page lists the platform's template, for its own category once downloaded.
        Activity dynamic = journey.openTestPage(diagnosis, "Dynamic test", DynamicTestActivity.class, "dynamic-test");
        list = openTemplates(dynamic, "dynamic-templates");
        assertShows(list.getWindow().getDecorView(), "Select template\nEngine basics\n");
        views(list.getWindow().getDecorView(), R.id.item_parameter_template_download_imageButton).get(0).performClick();
        assertShows(list.getWindow().getDecorView(), "Select template\nEngine basics\nSet as default\nEngine basics\n");
        useTemplate(list, "on on off off off", null);
        assertShows(dynamic.getWindow().getDecorView(), "Template: \nEngine basics\n");
        assertTrue(switches(dynamic).startsWith("on on off"));
        AppJourney.pickDynamicTest(dynamic, 3, "Check the EGR valve moves");
        Activity dynamicMonitor = journey.startTest(dynamic, R.id.setting_button, DynamicTestMonitorActivity.class, "dynamic-monitor");
        shown = text(dynamicMonitor);
        assertTrue(shown, shown.matches("(?s).*Engine speed\\(rpm\\)\n[0-9]{3}\nCoolant temperature\\(°C\\)\n[0-9]+\n.*"));
    }

    /** The test page's "Select template": the template list. */
    private Activity openTemplates(Activity testPage, String name) throws Exception {
        menu(testPage, "Select template");
        return journey.open(AppJourney.next(DefaultParameterTemplateActivity.class), name);
    }

    /**
     * Taps the list's first "Engine basics" (a saved one): its details show the switches; the
     * parameter named is switched on and saved, then the template used, which closes the list.
     */
    private void useTemplate(Activity list, String switches, String added) throws Exception {
        click(list, "Engine basics");
        Intent details = AppJourney.next(DefaultParameterTemplateEditActivity.class);
        Activity edit = journey.open(details, "template-details");
        assertEquals(switches, switches(edit));
        if (added != null) {
            View row = (View) views(edit.getWindow().getDecorView(), R.id.item_parameter_name_textView).stream()
                    .filter(view -> text(view).startsWith(added)).findFirst().get().getParent();
            row.findViewById(R.id.item_parameter_param_switchView).performClick();
            menu(edit, "Save changes");
            assertEquals("Template saved.\n", text(ShadowToast.getLatestToast().getView()));
        }
        menu(edit, "Use template");
        assertTrue(edit.isFinishing());
        shadowOf(list).receiveResult(details, shadowOf(edit).getResultCode(), null);
        idle(500);
        assertTrue(list.isFinishing());
    }

    /** The parameter switches of the screen's rows, in order. */
    private static String switches(Activity screen) {
        StringBuilder states = new StringBuilder();
        for (View view : views(screen.getWindow().getDecorView(), R.id.item_parameter_param_switchView)) {
            states.append(states.length() == 0 ? "" : " ").append(((SimpleSwitchView) view).isSwitch() ? "on" : "off");
        }
        return states.toString();
    }
}
