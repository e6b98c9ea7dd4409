package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.widget.SihVehicleModelCompatSpinner;
import com.zendador.cloud.platform.syh.app.ui.activities.SihCarBoxConnectActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.SplashActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihUserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * A technician's way through the app's screens, as a user goes: from the launcher to the login
 * screen, logged in to the home page. Each screen reached is handed to the listener with its name.
 */
public class AppJourney {

    /** Told of each screen reached, for example to save it. */
    public interface Screens {
        void shown(Activity screen, String name) throws Exception;
    }

    /** The car box's Wi-Fi network, as the platform stand-in binds it to tech01. */
    public static final String BOX_WIFI = "ESP_SYH_0001";

    private final Screens screens;

    public AppJourney() {
        this((screen, name) -> { });
    }

    public AppJourney(Screens screens) {
        this.screens = screens;
    }

    /** The launcher, then the permissions allowed as a user does: the login screen. */
    public Activity openLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screens.shown(splash, "splash");
        // The splash waits two seconds, then asks for permissions; the user allows each request.
        Thread.sleep(2500);
        for (int i = 0; i < 5 && !splash.isFinishing(); i++) {
            idle();
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // The splash's second request (location) comes while the first is still open, which the
        // platform answers for it; the user allows it too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionRequestConfigs.SECURE_PERMISSIONS);
        return open(next(SihUserLoginActivity.class), "login");
    }

    /** From the launcher, logged in as the seeded technician tech01: the home page. */
    public Activity logIn() throws Exception {
        Activity login = openLogin();
        // The login screen connects to the relay on its own thread.
        for (int i = 0; i < 300 && !Conversation.isConnected(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the login screen did not reach the relay", Conversation.isConnected());
        ((EditText) login.findViewById(R.id.account_editText)).setText("tech01");
        ((EditText) login.findViewById(R.id.password_editText)).setText("tech01pass");
        login.findViewById(R.id.login_submit_button).performClick();
        return open(next(DefaultHomePageActivity.class), "home");
    }

    /** On the home page, picks the simulated vehicle's model H5-460 and types its VAN. */
    public void pickVehicle(Activity home) throws Exception {
        SihVehicleModelCompatSpinner spinner = home.findViewById(R.id.vehicle_spinner);
        for (int i = 0; i < 100 && spinner.getCount() < 2; i++) {
            idle();
        }
        spinner.performClick();
        for (int i = 1; i < spinner.getCount(); i++) {
            if ("H5-460".equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // The drop-down closes and the screen has the focus again.
        spinner.onWindowFocusChanged(true);
        idle();
        ((EditText) home.findViewById(R.id.et_vin_van)).setText("VAN00123");
        screens.shown(home, "vehicle");
    }

    /** The home page's Connect: the car box connection screen. */
    public Activity openBoxConnect(Activity home) throws Exception {
        home.findViewById(R.id.connect_box_view).performClick();
        return open(next(SihCarBoxConnectActivity.class), "box-connect");
    }

    /**
     * The phone as a device has it near the car box: Wi-Fi and location on, the box's network and
     * a neighbour's in the scan results.
     */
    public static void phoneNearTheBox() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(network(BOX_WIFI, "84:f3:eb:00:00:01"), network("HomeNet", "00:11:22:33:44:55")));
    }

    /** The phone has joined the box's network, whose DHCP gives it 192.168.4.2 and the box as gateway. */
    public static void phoneJoinsTheBox() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0204a8c0;
        dhcp.gateway = 0x0104a8c0;
        dhcp.netmask = 0x00ffffff;
        shadowOf(wifi).setDhcpInfo(dhcp);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(BOX_WIFI);
        shadowOf(info).setBSSID("84:f3:eb:00:00:01");
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 4, 2}));
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static ScanResult network(String ssid, String bssid) {
        return ShadowScanResult.newInstance(ssid, bssid, "[WPA2-PSK-CCMP][ESS]", -40, 2437);
    }

    /**
     * On the box connection screen's Wi-Fi tab, waits for the box's network in the list, taps it
     * and lets the phone join it, until the screen offers to connect the box.
     */
    public Activity connectBoxByWifi(Activity boxConnect) throws Exception {
        RecyclerView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            idle();
            list = boxConnect.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.wifi_list_recyclerView);
        }
        screens.shown(boxConnect, "box-wifi");
        // The user taps the box's network; the phone joins it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        phoneJoinsTheBox();
        View connect = boxConnect.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.connectCarBoxButton);
        for (int i = 0; i < 100 && !connect.isShown(); i++) {
            idle();
        }
        screens.shown(boxConnect, "box-wifi-joined");
        return boxConnect;
    }

    /** Lets the main looper run the posted work, as time passes on a device. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the screen that the app starts next, which must be of the given class; the
     * platform's own screens (the permission dialog) are passed over.
     */
    public static Intent next(Class<? extends Activity> expected) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && (next == null || next.getComponent() == null); i++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no " + expected.getSimpleName() + " started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the started screen as the platform does and hands it to the listener. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent, String name) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        screens.shown(activity, name);
        return activity;
    }
}
