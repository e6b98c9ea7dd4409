package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.find;
import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITaskAction;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;
import com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid.DefaultMaintenanceScheduleActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.SihPlayBackActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The hybrid screens of the logged-in technician load the platform's pages: the maintenance
 * schedule (a new record's form with the user's station, and the list of the user's records in
 * hand) and data playback, which lists a recording uploaded in the same run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class PlatformPagesJobTest {

    @Rule
    public StandInServers servers = JobSteps.serversClosingTheSession();

    private String base;

    @Before
    public void logIn() throws Exception {
        base = "http://localhost:" + System.getProperty("server.hostPort");
        JobSteps.logInAsTechnician();
    }

    @Test
    public void maintenanceScheduleAndPlaybackPages() throws Exception {
        String form = fetch(loadedUrl(DefaultMaintenanceScheduleActivity.class, MaintenanceScheduleType.CREATE.ordinal()));
        assertTrue(form, form.contains("name=\"accendant\" value=\"tech01\"")
                && form.contains("name=\"stationMsg\" value=\"Central Service Station\""));
        // The form's submit, as the page sends it.
        post(base + "/html/example/index.html", "accendant=tech01&vin=LSIH0000000000001&content=Oil+change");

        String url = loadedUrl(DefaultMaintenanceScheduleActivity.class, MaintenanceScheduleType.HANDLE_LIST.ordinal());
        assertEquals(base + "/html/example/handleList.html?userName=tech01", url);
        assertTrue(fetch(url).contains("LSIH0000000000001  Oil change (open)"));

        // A work order with its recorded data, sent as the collector's submit executors send them.
        WorkOrderInfoEntity order = GsonConvertFactory.getInstance().fromJson(
                "{\"code\":\"WO-1\",\"technicianUserName\":\"tech01\",\"items\":[{\"code\":\"T-1\",\"suserName\":\"tech01\"}]}",
                WorkOrderInfoEntity.class);
        File csv = new File(RuntimeEnvironment.getApplication().getCacheDir(), "engine-speed.csv");
        Files.write(csv.toPath(), "time,engine speed\n0,812\n1,1450\n".getBytes(StandardCharsets.UTF_8));
        ITaskAction tasks = ServiceApiProvider.getInstance().clientApiProvider().taskAction();
        assertEquals(0, ((ResponseResult<?>) ServiceApiManager.getInstance().put(tasks.add(order)).execute()).getCode());
        assertEquals(0, ((ResponseResult<?>) ServiceApiManager.getInstance().put(tasks.uploadCsv("WO-1", "T-1", csv)).execute()).getCode());

        url = loadedUrl(SihPlayBackActivity.class, -1);
        assertEquals(base + "/sih-replay/replay/?suserName=tech01", url);
        String page = fetch(url);
        assertTrue(page, page.contains("engine-speed.csv") && page.contains("<td>1450</td>"));
    }

    /**
     * Opens the screen (with that maintenance schedule target) and gives the URL its web view
     * loaded.
     */
    private static String loadedUrl(Class<? extends Activity> screen, int target) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("target", target);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        String[] url = new String[1];
        waitFor(() -> {
            WebView webView = find(activity.getWindow().getDecorView(), WebView.class, view -> true);
            return webView != null && (url[0] = shadowOf(webView).getLastLoadedUrl()) != null;
        });
        return url[0];
    }

    /**
     * The page, its URL's spaces escaped as a web view escapes them.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
