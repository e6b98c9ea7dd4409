package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zendador.cloud.platform.syh.app.JobSteps.assertShows;
import static com.zendador.cloud.platform.syh.app.JobSteps.find;
import static com.zendador.cloud.platform.syh.app.JobSteps.started;
import static com.zendador.cloud.platform.syh.app.JobSteps.text;
import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;

import com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo.DefaultOBDInfoActivity;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoFormView;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.SihClientDtcItemActivity;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the launcher, a technician looks up the engine ECU of vehicle-profile.json on the vehicle
 * menu's OBD info screen: ECU or DCU as picked and each of the ECU's tabs, read from the simulated
 * box; a code of its fault tab opens its details with the platform's maintenance help, and the
 * tab's Reset leaves the codes that the box keeps. (The engine's basic info screen is
 * BasicInfoJobTest's: one walk from the launcher per JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class EcuInfoJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    /**
     * From the launcher, the box connected: the vehicle menu's OBD info finds the engine and the
     * aftertreatment unit, offers ECU and DCU, and shows the basic info and the data stream of the
     * one picked; the ECU's other tabs show its values read from the simulated box.
     */
    @Test
    public void obdInfoReadsTheEcuOrTheDcuAsPicked() throws Exception {
        AppJourney journey = new AppJourney();
        Activity menu = journey.openVehicleMenu();
        View obd = journey.openEntry(menu, "OBD info", DefaultOBDInfoActivity.class, "obd-info").getWindow().getDecorView();
        RadioButton ecu = obd.findViewById(R.id.rb_ecu);
        RadioButton dcu = obd.findViewById(R.id.rb_dcu);
        waitFor(() -> ecu.isShown() && dcu.isShown() && ecu.isChecked());
        tab(obd, "数据流", "F40C\nEngine speed\n");
        // After each switch the data stream lists the picked unit's own parameters, read once as
        // the tab opens, then read in a loop until Stop.
        String[][] picks = {{"DCU", "Calibration ID\nDCU15A-C077\n", "F5A0\nUrea tank level\n6"},
                {"ECU", "VIN\nLZZ1BXND7PW000123\n", "F40C\nEngine speed\n"}};
        for (String[] pick : picks) {
            (pick[0].equals("DCU") ? dcu : ecu).performClick();
            tab(obd, "基础信息", pick[1]);
            tab(obd, "数据流", pick[2]);
            View table = find(obd, DefaultOBDInfoFormView.class, View::isShown);
            String once = text(table);
            obd.findViewById(R.id.rb_loop).performClick();
            obd.findViewById(R.id.btn_read).performClick();
            // Read in a loop for three seconds; after Stop the table keeps the values read last.
            runTasks(3000, () -> false);
            obd.findViewById(R.id.btn_stop).performClick();
            BooleanSupplier changed = () -> !text(table).equals(once) && text(table).split("\n").length == once.split("\n").length;
            runTasks(5000, changed);
            assertTrue(text(table), changed.getAsBoolean() && text(table).contains(pick[2]));
        }
        // The filter's search: a keyword that matches no row empties the list, an empty one shows every row again.
        obd.findViewById(R.id.btn_filter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.search_view) != null);
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SearchView search = filter.findViewById(R.id.search_view);
        View rows = filter.findViewById(R.id.obd_info_form_view);
        assertShows(rows, "Engine speed");
        String all = text(rows);
        for (String keyword : new String[]{"zzz", ""}) {
            search.setText(keyword);
            find(search, TextView.class, view -> view.getText().toString().equals("Search") && view.hasOnClickListeners()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(all, text(rows));
        filter.findViewById(R.id.btn_cancel).performClick();
        tab(obd, "就绪状态", "Catalyst monitoring\nComplete\n");
        tab(obd, "IUPR值", "Catalyst monitor ratio\n0.36\n");
        tab(obd, "故障码", "P0087 : Fuel rail pressure too low\n");
        ((View) find(obd, TextView.class, view -> view.getText().toString().startsWith("P0087")).getParent()).performClick();
        Activity item = journey.open(started(SihClientDtcItemActivity.class, 10000), "dtc-details");
        View details = item.getWindow().getDecorView();
        assertShows(details, "P0087\nFuel rail pressure too low\n");
        assertShows(details, "Engine power\nExhaust emissions\n");
        // Back on the fault tab, Reset clears the box's clearable codes and reads again: the list
        // shows only the code that the box keeps.
        journey.back(item);
        obd.findViewById(R.id.btn_reset).performClick();
        assertShows(obd, "Reset\nP0087 : Fuel rail pressure too low\nCar box");
    }

    /**
     * Runs the main thread's work a task at a time, as time passes, for up to the time or until the
     * condition holds: a loop read posts its next read as it shows one, so the looper never idles.
     */
    private static void runTasks(long millis, BooleanSupplier until) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !until.getAsBoolean(); Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Taps the OBD info screen's tab of that name, and waits for it to show the text. */
    private static void tab(View obd, String name, String shows) throws InterruptedException {
        Thread.sleep(1000); // the tabs take one tap a second
        assertShows(obd, name);
        find(obd, TextView.class, view -> view.getText().toString().equals(name)).performClick();
        assertShows(obd, shows);
    }
}
