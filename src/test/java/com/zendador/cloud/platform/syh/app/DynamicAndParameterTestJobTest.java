package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.assertShows;
import static com.zendador.cloud.platform.syh.app.JobSteps.find;
import static com.zendador.cloud.platform.syh.app.JobSteps.idle;
import static com.zendador.cloud.platform.syh.app.JobSteps.text;
import static com.zendador.cloud.platform.syh.app.JobSteps.views;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.privobex.core.app.ui.activities.diagnosis.DynamicTestActivity;
import com.privobex.core.app.ui.activities.diagnosis.DynamicTestMonitorActivity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.service.CollectionService;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.activities.FileBrowserActivity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.adapters.FileBrowserItemListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterTestMonitorActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.SihPlayBackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * From the launcher to the connected engine's test pages. A dynamic test with one monitored
 * parameter runs to its monitor, which shows the live value, and the EGR valve's settings go to
 * the ECU's data log; DPF regeneration, confirmed, shows as finished; a parameter test refuses to
 * start with nothing picked, then monitors two parameters. The diagnosis page's "Data files" lists
 * the data log and the parameter test's recording; once the collector has sent the recording,
 * data playback lists it with its values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class DynamicAndParameterTestJobTest {

    static {
        // A spinner tells its listener of a changed selection only, after layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Rule
    public StandInServers servers = JobSteps.serversClosingTheSession();

    private Activity home;

    private final AppJourney journey = new AppJourney((screen, name) -> {
        home = "home".equals(name) ? screen : home;
        AppStartTest.save(screen, name);
    });

    @Test
    public void dynamicAndParameterTestsShowLiveValuesAndRecordThem() throws Exception {
        Activity diagnosis = journey.openEngineDiagnosis();

        // Dynamic test: pick a parameter, pick the EGR valve test, set it open at 40.
        Activity dynamic = journey.openTestPage(diagnosis, "Dynamic test", DynamicTestActivity.class, "dynamic-test");
        views(dynamic.getWindow().getDecorView(), R.id.item_parameter_param_switchView).get(0).performClick();
        AppJourney.pickDynamicTest(dynamic, 3, "Check the EGR valve moves");
        View opening = dynamic.findViewById(R.id.test_content_layout);
        find(opening, Spinner.class, view -> true).setSelection(1);
        idle(500);
        find(opening, EditText.class, view -> true).setText("40");
        Activity monitor = journey.startTest(dynamic, R.id.setting_button, DynamicTestMonitorActivity.class, "dynamic-monitor");
        assertTrue(text(monitor).matches("(?s).*Engine speed\\(rpm\\)\n[0-9]{3}\n.*"));
        click(monitor, "Stop");
        journey.back(monitor);

        // DPF regeneration: confirmed in the box's dialog, it shows as finished; the user stops its monitor.
        AppJourney.pickDynamicTest(dynamic, 2, "Burn off the soot");
        click(dynamic, "Start regeneration");
        RewriteScreens.confirm("Park the vehicle");
        JobSteps.waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("DPF regeneration finished"));
        monitor = journey.open(AppJourney.next(DynamicTestMonitorActivity.class), "dpf-monitor");
        click(monitor, "Stop");
        journey.back(monitor);
        journey.back(dynamic);

        // Parameter test: nothing picked is refused, two picked are monitored.
        Activity parameter = journey.openTestPage(diagnosis, "Parameter test", DefaultParameterTestActivity.class, "parameter-test");
        parameter.findViewById(R.id.curve_chart_test_start_button).performClick();
        idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Select at least one parameter.\n", text(ShadowToast.getLatestToast().getView()));
        List<View> switches = views(parameter.getWindow().getDecorView(), R.id.item_parameter_param_switchView);
        switches.get(0).performClick();
        switches.get(2).performClick();
        monitor = journey.startTest(parameter, R.id.curve_chart_test_start_button, DefaultParameterTestMonitorActivity.class, "parameter-monitor");
        String shown = text(monitor);
        assertTrue(shown, shown.matches("(?s).*Engine speed\\(rpm\\)\n[0-9]{3}\nRail pressure\\(MPa\\)\n[0-9.]+\n.*"));
        click(monitor, "Stop");
        idle(1000);
        assertTrue(monitor.isFinishing());
        journey.back(parameter);

        // The diagnosis page's "Data files", on mounted storage as on a device: the ECU's data log
        // with the EGR valve's settings, and the parameter test's recording.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RewriteScreens.menu(diagnosis, "Data files");
        View files = journey.open(AppJourney.next(FileBrowserActivity.class), "data-files").getWindow().getDecorView();
        assertShows(files, "H5_H5-460_6x4-tractor_EDC17_EDC17C81_Engine-EDC17C81#DATA_");
        assertShows(files, "H5_H5-460_6x4-tractor_EDC17_EDC17C81_Engine-EDC17C81#PARAMETER_TEST_");
        String log = read(listed(files, "#DATA_"));
        assertTrue(log, log.contains("\"Opening\",\"Open\",\"40\""));
        File recording = listed(files, "#PARAMETER_TEST_");
        String csv = read(recording);
        assertTrue(csv, csv.contains("Engine speed") && csv.contains("Rail pressure"));

        // At the app's next start the collector sends the day's work order and its recordings;
        // data playback, from the home page's menu, lists this one with its values.
        Robolectric.buildService(CollectionService.class).create();
        AppJourney.openDrawer(home);
        click(home, "Data playback");
        String url = JobSteps.loadedUrl(journey.open(AppJourney.next(SihPlayBackActivity.class), "data-playback"));
        JobSteps.waitFor(() -> page(url).contains(recording.getName()));
        String played = page(url);
        assertTrue(played, played.matches("(?s).*<td>Engine speed\\(rpm\\)</td><td>Rail pressure\\(MPa\\)</td>.*<td>[0-9]{3}</td><td>[0-9.]+</td>.*"));
    }

    /** The file browser's file whose name holds the kind. */
    private static File listed(View browser, String kind) {
        return ((FileBrowserItemListAdapter) find(browser, RecyclerView.class, view -> true).getAdapter()).getItems()
                .stream().filter(file -> file.getName().contains(kind)).findFirst().get();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String page(String url) {
        try {
            return JobSteps.fetch(url);
        } catch (IOException e) {
            return e.toString();
        }
    }
}
