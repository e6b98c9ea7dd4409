package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultBasicInfoActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleDiagnosisPageMenuActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultClientDetectionPageMenuActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultEcuConnectActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.dao.IniInfoRewriteApplyInputCacheTableDao;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini.IniInfoRewriteApplyListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * A technician, logged in with H5-460 picked, connects the paired car box on the box connection
 * screen's Bluetooth tab: the ECU connection page connects the box's engine, and the diagnosis
 * page's Basic info shows its VIN. Back on the home page, which shows again the INI application
 * saved on the phone, he picks H5-520 with no error, connects the box by Wi-Fi, and the
 * diagnosis page's ECU switch offers and connects that model's units.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class BluetoothBoxJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void bluetoothConnectionThenHomePageOffersTheOtherModel() throws Exception {
        // An INI rewrite application waits on the phone, saved when the platform could not be reached.
        IniInfoApplyInputCacheEntity saved = new IniInfoApplyInputCacheEntity();
        saved.setVanNumber("LZZ1BXND7PW000123");
        saved.setVehicleModel("H5-460");
        new IniInfoRewriteApplyInputCacheTableDao().save(saved);
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity home = journey.logIn();
        journey.pickVehicle(home);
        BluetoothDevice box = phonePairedWithTheBox();
        Activity boxConnect = journey.openBoxConnect(home);
        RewriteScreens.click(boxConnect, "Bluetooth connection");
        // The tab's search looks for Bluetooth LE devices for ten seconds, then discovers classic
        // ones: the platform tells of the box.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        JobSteps.waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        JobSteps.waitFor(adapter::isDiscovering);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, box).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50));
        JobSteps.assertShows(boxConnect.getWindow().getDecorView(), "Paired devices\nESP_SYH_0001\n20:19:00:00:00:01\n");
        RewriteScreens.click(boxConnect, "ESP_SYH_0001");
        RewriteScreens.confirm("Connect to the car box ESP_SYH_0001?");
        Activity ecuConnect = journey.open(AppJourney.next(DefaultEcuConnectActivity.class), "ecu-connection");
        JobSteps.assertShows(ecuConnect.getWindow().getDecorView(), "ECU series\nEDC17\nECU model\nEDC17C81\n");
        RewriteScreens.click(ecuConnect, "Diagnosis");
        Activity diagnosis = journey.open(AppJourney.next(DefaultClientDetectionPageMenuActivity.class), "bluetooth-diagnosis");
        Activity basic = journey.openEntry(diagnosis, "Basic info", DefaultBasicInfoActivity.class, "bluetooth-basic-info");
        JobSteps.assertShows(basic.getWindow().getDecorView(), "Vehicle identification number\nLZZ1BXND7PW000123\n");
        journey.back(basic);
        journey.back(diagnosis);
        ecuConnect.onBackPressed();
        RewriteScreens.confirm("Disconnect and leave this screen?");
        JobSteps.waitFor(ecuConnect::isFinishing);
        journey.back(boxConnect);
        // The home page shows again: it offers the saved application, whose button hides once used,
        // and shows it again after the list is left.
        journey.comeBack(home);
        View application = home.findViewById(R.id.iniinfo_apply_button);
        JobSteps.assertShows(home.getWindow().getDecorView(), "You have saved rewrite applications.\nINI info rewrite application\n");
        application.performClick();
        Activity applications = journey.open(AppJourney.next(IniInfoRewriteApplyListActivity.class), "saved-applications");
        JobSteps.assertShows(applications.getWindow().getDecorView(), "LZZ1BXND7PW000123\n");
        journey.back(applications);
        journey.comeBack(home);
        assertTrue(application.isShown());
        // The other model is picked with no error, and its units are connected.
        journey.pickVehicle(home, "H5-520");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(JobSteps.text(dialog.getWindow().getDecorView()), !dialog.isShowing());
        AppJourney.phoneNearTheBox();
        Activity menu = journey.connectBox(journey.connectBoxByWifi(journey.openBoxConnect(home)));
        Activity page = journey.openEntry(menu, "Diagnosis", DefaultVehicleDiagnosisPageMenuActivity.class, "diagnosis");
        assertEquals(Arrays.asList(Arrays.asList("Engine", "Aftertreatment"), Collections.singletonList("4x2 tractor"),
                        Collections.singletonList("SAE J1939 CAN 250K")),
                journey.connectEcu(page, "Aftertreatment", "4x2 tractor", "SAE J1939 CAN 250K"));
        JobSteps.assertShows(page.getWindow().getDecorView(), "Car box: ECU connected");
    }

    /**
     * The phone's Bluetooth is on and the car box is paired with it, under the name that the
     * platform binds to tech01 and an address of the app's car box range.
     */
    private static BluetoothDevice phonePairedWithTheBox() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothDevice box = adapter.getRemoteDevice("20:19:00:00:00:01");
        shadowOf(box).setName("ESP_SYH_0001");
        shadowOf(box).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(box));
        return box;
    }
}
