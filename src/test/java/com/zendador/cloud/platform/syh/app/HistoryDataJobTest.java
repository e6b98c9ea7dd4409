package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.privobex.core.app.ui.activities.history.SihHistoryDataActivity;
import com.zendador.cloud.platform.syh.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * From the launcher, the engine connected on the vehicle menu's diagnosis page, whose History data
 * entry opens the engine's history data: its first table loads, and More exports all of it as CSV.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class HistoryDataJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void historyDataOfTheEngineLoadsAndExports() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity diagnosis = journey.openEngineDiagnosis();
        // Its row lies below the fold of the test's small screen: the user scrolls down.
        RecyclerView entries = diagnosis.findViewById(com.zendador.cloud.platform.strategy.core.R.id.menu_recycle_view);
        JobSteps.waitFor(() -> entries.getAdapter().getItemCount() > 6);
        AppJourney.scrollEntriesDown(diagnosis);
        RewriteScreens.click(diagnosis, "History data");
        Activity history = journey.open(AppJourney.next(SihHistoryDataActivity.class), "history-data");
        JobSteps.assertShows(history.getWindow().getDecorView(), "History data\nMore\nLoad / engine speed\n");

        RewriteScreens.click(history, "More");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_output_all_data).performClick();
        JobSteps.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Exported to "));
        File csv = new File(ShadowToast.getTextOfLatestToast().substring("Exported to ".length()));
        String written = new String(Files.readAllBytes(csv.toPath()), "UTF-8");
        assertTrue(written, written.contains("Load / engine speed"));
    }
}
