package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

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
 * entry opens the engine's history data: each of its tables, picked in turn, shows its values, and
 * More exports all of them as CSV, the same each time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class HistoryDataJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void eachHistoryTableShowsItsValuesAndExports() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity diagnosis = journey.openEngineDiagnosis();
        // Its row lies below the fold of the test's small screen: the user scrolls down.
        RecyclerView entries = diagnosis.findViewById(com.zendador.cloud.platform.strategy.core.R.id.menu_recycle_view);
        JobSteps.waitFor(() -> entries.getAdapter().getItemCount() > 6);
        AppJourney.scrollEntriesDown(diagnosis);
        RewriteScreens.click(diagnosis, "History data");
        Activity history = journey.open(AppJourney.next(SihHistoryDataActivity.class), "history-data");
        View screen = history.getWindow().getDecorView();
        JobSteps.assertShows(screen, "History data\nMore\nLoad / engine speed\n");

        // Each table of the picker, in its order: its last row as the screen shows it, and in the
        // exported file, where a row goes only when it is complete.
        String[][] tables = {
                {"\n0\n1\n1\n0\n", "75\t-\t100%,0,1,1,0"},
                {"\n0\n0\n1\n1\n", "75\t-\t100%,0,0,1,1"},
                {"\n0\n1\n3\n2\n", "2000\t-\t3000 hPa,0,1,3,2"},
                {"\n0\n1\n6\n5\n", "1500\t-\t2000 bar,0,1,6,5"},
                {">2500 rpm\n38\n41\n19\n2\n", "38,41,19,2"},
                {">105 deg C\n3\n14\n61\n22\n", "3,14,61,22"},
                {">50 deg C\n6\n48\n39\n7\n", "6,48,39,7"},
                {">120 deg C\n9\n57\n31\n3\n", "9,57,31,3"},
                {">80 deg C\n11\n52\n34\n3\n", "11,52,34,3"},
                {">1500 bar\n24\n37\n30\n9\n", "24,37,30,9"},
                {"122<deg C <230\n1\n0\n", "High ECU temperature,122<deg C <230,1,0"},
                {"deg C\n-16\n118\n", "Oil temperature,deg C,-16,118"},
                {"L\n98765\n", "Fuel consumption,L,98765"}};
        String[] titles = history.getResources().getStringArray(R.array.history_data);
        for (int i = 0; i < titles.length; i++) {
            RewriteScreens.click(history, R.id.et_select_history_data);
            ListView picker = JobSteps.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class, view -> true);
            picker.performItemClick(null, i, i);
            JobSteps.assertShows(screen, "More\n" + titles[i] + "\n");
            scrollToShow(history, tables[i][0]);
            AppStartTest.save(history, "history-" + i);
        }

        String written = export(history);
        for (String[] table : tables) {
            assertTrue(written, written.contains(table[1]));
        }
        // A second export in the same visit writes the same tables.
        assertEquals(written, export(history));
    }

    /** More → Export all data; the text of the file that the toast names. */
    private static String export(Activity history) throws Exception {
        ShadowToast.reset();
        RewriteScreens.click(history, "More");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_output_all_data).performClick();
        JobSteps.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Exported to "));
        File csv = new File(ShadowToast.getTextOfLatestToast().substring("Exported to ".length()));
        return new String(Files.readAllBytes(csv.toPath()), "UTF-8");
    }

    /** Scrolls the list of tables, as the user does, until the screen shows the text. */
    private static void scrollToShow(Activity history, String text) throws InterruptedException {
        RecyclerView tables = history.findViewById(R.id.rc_history_data);
        View screen = history.getWindow().getDecorView();
        for (int at = 0; at < tables.getAdapter().getItemCount() && !JobSteps.text(screen).contains(text); at++) {
            tables.scrollToPosition(at);
            AppJourney.idle();
        }
        JobSteps.assertShows(screen, text);
    }
}
