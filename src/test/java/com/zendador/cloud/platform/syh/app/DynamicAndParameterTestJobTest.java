package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.assertShows;
import static com.zendador.cloud.platform.syh.app.JobSteps.connectEngineEcu;
import static com.zendador.cloud.platform.syh.app.JobSteps.find;
import static com.zendador.cloud.platform.syh.app.JobSteps.idle;
import static com.zendador.cloud.platform.syh.app.JobSteps.started;
import static com.zendador.cloud.platform.syh.app.JobSteps.text;
import static com.zendador.cloud.platform.syh.app.JobSteps.views;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.privobex.core.app.ui.activities.diagnosis.DynamicTestActivity;
import com.privobex.core.app.ui.activities.diagnosis.DynamicTestMonitorActivity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.dao.DataFileTableDao;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.service.CollectionService;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * On the simulated box's engine ECU: a dynamic test with one monitored parameter runs to its
 * monitor, which shows the live value, and the data log keeps its settings; DPF regeneration,
 * confirmed, shows as finished; a parameter test refuses to start with nothing picked,
 * then monitors two parameters and, once stopped, lists their CSV recording under "Data files";
 * once the collector has sent it, data playback lists it with its values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class DynamicAndParameterTestJobTest {

    static {
        // A spinner tells its listener of a changed selection only, after layout, as on a device;
        // Robolectric's default calls it on every setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Rule
    public StandInServers servers = JobSteps.serversClosingTheSession();

    @Test
    public void dynamicAndParameterTestsShowLiveValuesAndRecordThem() throws Exception {
        Activity home = JobSteps.openHomePage();
        connectEngineEcu();

        // Dynamic test: pick a parameter, pick the EGR valve test, set it.
        ActivityController<DynamicTestActivity> dynamic = Robolectric.buildActivity(DynamicTestActivity.class).setup();
        idle(1000);
        View screen = dynamic.get().getWindow().getDecorView();
        views(screen, R.id.item_parameter_param_switchView).get(0).performClick();
        ((Spinner) dynamic.get().findViewById(R.id.test_term_spinner)).setSelection(3);
        idle(500);
        assertTrue(text(screen).contains("Check the EGR valve moves"));
        // The valve's opening: "Open", then its percentage.
        View opening = dynamic.get().findViewById(R.id.test_content_layout);
        find(opening, Spinner.class, view -> true).setSelection(1);
        idle(500);
        find(opening, EditText.class, view -> true).setText("40");
        dynamic.get().findViewById(R.id.setting_button).performClick();
        idle(1500);
        ActivityController<DynamicTestMonitorActivity> dynamicMonitor =
                Robolectric.buildActivity(DynamicTestMonitorActivity.class, started(DynamicTestMonitorActivity.class, 0)).setup();
        idle(1500);
        assertTrue(text(dynamicMonitor.get().getWindow().getDecorView()).matches("(?s).*Engine speed\\(rpm\\)\n[0-9]{3}\n.*"));
        click(dynamicMonitor.get(), "Stop");
        idle(500);
        dynamicMonitor.pause().stop().destroy();
        // The ECU's data log, which the diagnosis page's "Data files" lists, has the test's
        // settings: its parameter with the option and value set.
        String log = DataFileTableDao.getInstance().queryByEcu().stream().map(DataFileEntity::getFilePath)
                .filter(path -> path.contains("#DATA_")).findFirst().get();
        String settings = new String(Files.readAllBytes(new File(log).toPath()), StandardCharsets.UTF_8);
        assertTrue(settings, settings.contains("\"Opening\",\"Open\",\"40\""));

        // DPF regeneration: confirmed in the box's dialog, it shows as finished.
        ((Spinner) dynamic.get().findViewById(R.id.test_term_spinner)).setSelection(2);
        idle(500);
        click(dynamic.get(), "Start regeneration");
        RewriteScreens.confirm("Park the vehicle");
        JobSteps.waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("DPF regeneration finished"));
        // Its monitor opened as the test started; the user stops it.
        dynamicMonitor = Robolectric.buildActivity(DynamicTestMonitorActivity.class, started(DynamicTestMonitorActivity.class, 0)).setup();
        click(dynamicMonitor.get(), "Stop");
        idle(500);
        dynamicMonitor.pause().stop().destroy();
        dynamic.pause().stop().destroy();

        // Parameter test: nothing picked is refused, two picked are monitored.
        ActivityController<DefaultParameterTestActivity> parameter = Robolectric.buildActivity(DefaultParameterTestActivity.class).setup();
        idle(1000);
        screen = parameter.get().getWindow().getDecorView();
        parameter.get().findViewById(R.id.curve_chart_test_start_button).performClick();
        idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Select at least one parameter.\n", text(ShadowToast.getLatestToast().getView()));
        List<View> switches = views(screen, R.id.item_parameter_param_switchView);
        switches.get(0).performClick();
        switches.get(2).performClick();
        parameter.get().findViewById(R.id.curve_chart_test_start_button).performClick();
        idle(1000);
        ActivityController<DefaultParameterTestMonitorActivity> monitor = Robolectric.buildActivity(
                DefaultParameterTestMonitorActivity.class, started(DefaultParameterTestMonitorActivity.class, 0)).setup();
        idle(2000);
        String shown = text(monitor.get().getWindow().getDecorView());
        assertTrue(shown, shown.matches("(?s).*Engine speed\\(rpm\\)\n[0-9]{3}\nRail pressure\\(MPa\\)\n[0-9.]+\n.*"));
        click(monitor.get(), "Stop");
        idle(1000);
        assertTrue(monitor.get().isFinishing());

        // The parameter test's "Data files" menu lists the recording, on mounted storage as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RewriteScreens.menu(parameter.get(), "Data files");
        View files = RewriteScreens.next().getWindow().getDecorView();
        assertShows(files, "Engine-EDC17C81#PARAMETER_TEST_");
        assertTrue(text(files).matches("(?s)Files\nH5_H5-460_6x4-tractor_EDC17_EDC17C81_Engine-EDC17C81#PARAMETER_TEST_[0-9_]{15}\\.csv\nSize: .*"));
        File recording = ((FileBrowserItemListAdapter) find(files, RecyclerView.class, view -> true).getAdapter()).getItems().get(0);
        String csv = new String(Files.readAllBytes(recording.toPath()), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains("Engine speed") && csv.contains("Rail pressure"));

        // At the app's next start the collector sends the day's work order and its recordings;
        // data playback, from the home page's menu, lists this one with its values.
        Robolectric.buildService(CollectionService.class).create();
        ((DrawerLayout) home.findViewById(R.id.kit_navigation_drawer_layout)).openDrawer(GravityCompat.START, false);
        click(home, "Data playback");
        String url = JobSteps.loadedUrl(Robolectric.buildActivity(SihPlayBackActivity.class, started(SihPlayBackActivity.class, 0)).setup().get());
        JobSteps.waitFor(() -> page(url).contains(recording.getName()));
        String played = page(url);
        assertTrue(played, played.matches("(?s).*<td>Engine speed\\(rpm\\)</td><td>Rail pressure\\(MPa\\)</td>.*<td>[0-9]{3}</td><td>[0-9.]+</td>.*"));
    }

    private static String page(String url) {
        try {
            return JobSteps.fetch(url);
        } catch (IOException e) {
            return e.toString();
        }
    }
}
