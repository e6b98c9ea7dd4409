package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultVehicleDtcInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleDiagnosisPageMenuActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleRewritePageMenuActivity;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiClientScanResultEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.widget.SihVehicleModelCompatSpinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A technician, logged in, picks the second of the two vehicle models on the home page and
 * connects the car box on its Wi-Fi tab (the box's network the only one listed; online, so the box
 * joins the phone's hotspot), then on the vehicle menu's diagnosis page connects the engine on the
 * ECU switch screen, which offers that model's units and configuration: the page
 * shows the engine and lists its entries and data files, and the status line the connected ECU;
 * left, the rewrite page connects the engine again and lists its entries; left, the vehicle
 * menu's Diagnose shows the fault codes of that model's units.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class HomePageConnectJobTest {

    /**
     * The phone's kernel tables, as the device has them once the box joined its hotspot: the box
     * is the hotspot's one client, known by its MAC. Nothing is run, read or contacted.
     */
    @Implements(WifiApHelper.class)
    public static class BoxOnTheHotspot {

        @Implementation
        protected static List<WifiClientScanResultEntity> getWifiClientScanResultsByCommand() {
            WifiClientScanResultEntity box = new WifiClientScanResultEntity();
            box.setIpAddress("192.168.43.100");
            box.setHardwareAddress("84:f3:eb:00:00:01");
            return Collections.singletonList(box);
        }

        @Implementation
        protected static List<WifiClientScanResultEntity> getWifiClientScanResults() {
            return getWifiClientScanResultsByCommand();
        }
    }

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void homePageConnectsBoxAndEngineToTheDiagnosisMenu() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity home = journey.logIn();
        // The picker offers the simulated box's two models of the series; the user picks the second.
        SihVehicleModelCompatSpinner models = home.findViewById(R.id.vehicle_spinner);
        JobSteps.waitFor(() -> models.getCount() == 3);
        assertEquals(Arrays.asList("H5-460", "H5-520"), Arrays.asList(models.getItemAtPosition(1), models.getItemAtPosition(2)));
        journey.pickVehicle(home, "H5-520");
        AppJourney.phoneNearTheBox();
        Activity box = journey.connectBoxByWifi(journey.openBoxConnect(home));
        // Only the box's network fits the app's name rules; the neighbour's is left out.
        RecyclerView networks = box.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.wifi_list_recyclerView);
        assertEquals(1, networks.getAdapter().getItemCount());
        Activity menu = journey.connectBox(box);
        // The vehicle menu lists annual inspection once, in its last row, which shows once the user
        // scrolls down; then back up.
        RecyclerView entries = AppJourney.scrollEntriesDown(menu);
        JobSteps.assertShows(entries, "CAN bus\nAnnual inspection\n");
        assertEquals(JobSteps.text(entries).indexOf("Annual inspection"), JobSteps.text(entries).lastIndexOf("Annual inspection"));
        entries.scrollToPosition(0);
        JobSteps.assertShows(entries, "Diagnosis\n");
        Activity diagnosis = journey.openEntry(menu, "Diagnosis", DefaultVehicleDiagnosisPageMenuActivity.class, "diagnosis");
        // The ECU switch offers the picked model's units and configuration.
        assertEquals(Arrays.asList(Arrays.asList("Engine", "Aftertreatment"), Collections.singletonList("4x2 tractor"),
                        Arrays.asList("ISO15765-4 CAN 250K", "SAE J1939 CAN 250K")),
                journey.connectEcu(diagnosis, "Engine", "4x2 tractor", "SAE J1939 CAN 250K"));
        // The status line follows the box's light, which is read every three seconds.
        JobSteps.assertShows(diagnosis.getWindow().getDecorView(), "Engine\nConfiguration\n4x2 tractor\nProtocol\nSAE J1939 CAN 250K\n"
                + "EIN\nWP13H460E61-0012345\nVIN\nLZZ1BXND7PW000123\n");
        JobSteps.assertShows(diagnosis.getWindow().getDecorView(), "Car box: ECU connected");
        assertListsEntries(diagnosis);
        // Its "Data files" lists the engine's recordings: the data log that the connection opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RewriteScreens.menu(diagnosis, "Data files");
        JobSteps.assertShows(RewriteScreens.next().getWindow().getDecorView(), "Engine-EDC17C81#DATA_");
        // Leaving the page disconnects the engine; the rewrite page connects it again.
        diagnosis.onBackPressed();
        Activity rewrite = journey.openEntry(menu, "Rewrite", DefaultVehicleRewritePageMenuActivity.class, "rewrite");
        journey.connectEcu(rewrite, "Engine", "4x2 tractor", "SAE J1939 CAN 250K");
        assertListsEntries(rewrite);
        // Back on the vehicle menu, Diagnose counts the fault codes of the model's two units.
        rewrite.onBackPressed();
        View scan = journey.diagnose(menu).getWindow().getDecorView();
        JobSteps.assertShows(scan, "3 fault codes found");
        GridView cells = JobSteps.find(scan, GridView.class, view -> true);
        assertEquals("2\nEngine\n1\nAftertreatment\n", JobSteps.text(cells));
        // Each cell lists its unit's codes under the unit's name.
        String[] lists = {"Engine\nP0087: Fuel rail pressure too low\nP0401: EGR flow insufficient\nCar box",
                "Aftertreatment\nP20BA: Reductant heater control circuit\nCar box"};
        for (int cell = 0; cell < lists.length; cell++) {
            cells.performItemClick(cells.getChildAt(cell), cell, cell);
            Activity codes = journey.open(AppJourney.next(DefaultVehicleDtcInfoActivity.class), "one-key-codes-" + cell);
            JobSteps.assertShows(codes.getWindow().getDecorView(), lists[cell]);
            journey.back(codes);
        }
    }

    /**
     * The page lists the engine's entries in rows of three; the last row, below the fold of the
     * test's small screen, shows once the user scrolls down.
     */
    private static void assertListsEntries(Activity page) throws Exception {
        JobSteps.assertShows(page.getWindow().getDecorView(), "Basic info\nFault codes\nINI info\nParameter test\nDynamic test\nCode info\n");
        JobSteps.assertShows(AppJourney.scrollEntriesDown(page), "EOL rewrite\n");
    }
}
