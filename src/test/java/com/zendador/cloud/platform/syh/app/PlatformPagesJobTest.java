package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;
import com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid.DefaultMaintenanceScheduleActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The maintenance schedule screens of the logged-in technician load the platform's pages: a new
 * record's form with the user's station, and the list of the user's records in hand. (Data
 * playback's page is checked by DynamicAndParameterTestJobTest, which records what it lists.)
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
    public void maintenanceSchedulePages() throws Exception {
        String form = fetch(loadedUrl(DefaultMaintenanceScheduleActivity.class, MaintenanceScheduleType.CREATE.ordinal()));
        assertTrue(form, form.contains("name=\"accendant\" value=\"tech01\"")
                && form.contains("name=\"stationMsg\" value=\"Central Service Station\""));
        // The form's submit, as the page sends it.
        post(base + "/html/example/index.html", "accendant=tech01&vin=LSIH0000000000001&content=Oil+change");

        String url = loadedUrl(DefaultMaintenanceScheduleActivity.class, MaintenanceScheduleType.HANDLE_LIST.ordinal());
        assertEquals(base + "/html/example/handleList.html?userName=tech01", url);
        assertTrue(fetch(url).contains("LSIH0000000000001  Oil change (open)"));
    }

    /**
     * Opens the screen with that maintenance schedule target and gives the URL its web view loaded.
     */
    private static String loadedUrl(Class<? extends Activity> screen, int target) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("target", target);
        return JobSteps.loadedUrl(Robolectric.buildActivity(screen, intent).setup().get());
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
