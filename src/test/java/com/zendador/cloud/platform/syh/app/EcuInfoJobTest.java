package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.assertShows;
import static com.zendador.cloud.platform.syh.app.JobSteps.connectEngineEcu;
import static com.zendador.cloud.platform.syh.app.JobSteps.find;
import static com.zendador.cloud.platform.syh.app.JobSteps.started;
import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.obdInfo.DefaultOBDInfoActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.SihClientDtcItemActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A technician looks up the connected engine ECU of vehicle-profile.json: its basic info screen,
 * then each tab of the OBD info screen, read from the simulated box; and, from the launcher, picks
 * ECU or DCU on the OBD info screen, and a code of the ECU's fault tab opens its details with the
 * platform's maintenance help.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class EcuInfoJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void basicInfoAndObdInfoTabsShowTheEcuValues() throws Exception {
        connectEngineEcu();
        View basic = Robolectric.buildActivity(DefaultBasicInfoActivity.class).setup().get().getWindow().getDecorView();
        assertShows(basic, "Vehicle identification number\nLZZ1BXND7PW000123\n");

        View obd = Robolectric.buildActivity(DefaultOBDInfoActivity.class).setup().get().getWindow().getDecorView();
        String[][] tabs = {
                {"就绪状态", "Catalyst monitoring\nComplete\n"},
                {"数据流", "Engine speed\n8"},
                {"IUPR值", "Catalyst monitor ratio\n0.36\n"},
                {"基础信息", "VIN\nLZZ1BXND7PW000123\n"}};
        for (String[] tab : tabs) {
            Thread.sleep(1000); // the tabs take one tap a second
            find(obd, TextView.class, view -> view.getText().toString().equals(tab[0])).performClick();
            assertShows(obd, tab[1]);
        }
    }

    /**
     * From the launcher, the box connected: the vehicle menu's OBD info finds the engine and the
     * aftertreatment unit, offers ECU and DCU, and shows the basic info of the one picked.
     */
    @Test
    @Config(shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
    public void obdInfoReadsTheEcuOrTheDcuAsPicked() throws Exception {
        AppJourney journey = new AppJourney();
        Activity menu = journey.openVehicleMenu();
        View obd = journey.openEntry(menu, "OBD info", DefaultOBDInfoActivity.class, "obd-info").getWindow().getDecorView();
        RadioButton ecu = obd.findViewById(R.id.rb_ecu);
        RadioButton dcu = obd.findViewById(R.id.rb_dcu);
        waitFor(() -> ecu.isShown() && dcu.isShown() && ecu.isChecked());
        String[][] picks = {{"DCU", "Calibration ID\nDCU15A-C077\n"}, {"ECU", "VIN\nLZZ1BXND7PW000123\n"}};
        for (String[] pick : picks) {
            (pick[0].equals("DCU") ? dcu : ecu).performClick();
            Thread.sleep(1000); // the tabs take one tap a second
            assertShows(obd, "基础信息");
            find(obd, TextView.class, view -> view.getText().toString().equals("基础信息")).performClick();
            assertShows(obd, pick[1]);
        }

        Thread.sleep(1000);
        find(obd, TextView.class, view -> view.getText().toString().equals("故障码")).performClick();
        assertShows(obd, "P0087 : Fuel rail pressure too low\n");
        ((View) find(obd, TextView.class, view -> view.getText().toString().startsWith("P0087")).getParent()).performClick();
        View details = Robolectric.buildActivity(SihClientDtcItemActivity.class, started(SihClientDtcItemActivity.class, 10000)).setup().get().getWindow().getDecorView();
        assertShows(details, "P0087\nFuel rail pressure too low\n");
        assertShows(details, "Engine power\nExhaust emissions\n");
    }
}
