package com.zendador.cloud.platform.syh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrazo.carbox.BoxHotspotChannel;
import com.privobex.core.app.ui.activities.SihVehicleEcuSwitchActivity;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey.DefaultOneKeyDiagnoseActivity;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleDiagnosisPageMenuActivity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideHotSpotOpenActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideHotSpotSettingsActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.widget.SihVehicleModelCompatSpinner;
import com.zendador.cloud.platform.syh.app.ui.activities.SihCarBoxConnectActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.SplashActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.TechnicianDetectionMenuActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihUserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** WifiManager.WIFI_AP_STATE_ENABLED, a system constant. */
    private static final int WIFI_AP_ENABLED = 13;

    private final Screens screens;
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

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
        JobSteps.submitLogin(openLogin(), "tech01pass");
        return open(next(DefaultHomePageActivity.class), "home");
    }

    /** On the home page, picks the simulated vehicle's model H5-460 and types its VAN. */
    public void pickVehicle(Activity home) throws Exception {
        pickVehicle(home, "H5-460");
    }

    /** On the home page, picks the model in the model picker and types its VAN. */
    public void pickVehicle(Activity home, String model) throws Exception {
        SihVehicleModelCompatSpinner spinner = home.findViewById(R.id.vehicle_spinner);
        for (int i = 0; i < 100 && spinner.getCount() < 2; i++) {
            idle();
        }
        spinner.performClick();
        for (int i = 1; i < spinner.getCount(); i++) {
            if (model.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // The drop-down closes and the screen has the focus again.
        spinner.onWindowFocusChanged(true);
        idle();
        ((EditText) home.findViewById(R.id.et_vin_van)).setText("SIH-0001");
        screens.shown(home, "vehicle");
    }

    /** From the launcher, logged in, the vehicle picked and the box connected by Wi-Fi: the vehicle menu. */
    public Activity openVehicleMenu() throws Exception {
        Activity home = logIn();
        pickVehicle(home);
        phoneNearTheBox();
        return connectBox(connectBoxByWifi(openBoxConnect(home)));
    }

    /** The vehicle menu's Diagnose: the one-key diagnosis screen, once it shows the fault codes found. */
    public Activity diagnose(Activity menu) throws Exception {
        menu.findViewById(R.id.one_key_button).performClick();
        Activity scan = open(next(DefaultOneKeyDiagnoseActivity.class), "one-key");
        JobSteps.assertShows(scan.getWindow().getDecorView(), " fault codes found");
        return scan;
    }

    /** Opens the home page's drawer, as the user's swipe does. */
    public static void openDrawer(Activity home) {
        JobSteps.find(home.getWindow().getDecorView(), DrawerLayout.class, drawer -> true).openDrawer(GravityCompat.START, false);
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

    /**
     * The phone has joined the box's network, whose DHCP gives it 192.168.4.2 and the box as
     * gateway: the box's stand-ins listen on this machine, so the gateway is 127.0.0.1.
     */
    public static void phoneJoinsTheBox() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0204a8c0;
        dhcp.gateway = 0x0100007f;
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
        // The user taps the box's network; the phone joins it, then the network's DHCP answers.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        for (int i = 0; i < 100 && !wifi.getConnectionInfo().getSSID().contains(BOX_WIFI); i++) {
            idle();
        }
        phoneJoinsTheBox();
        View connect = boxConnect.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.connectCarBoxButton);
        for (int i = 0; i < 100 && !connect.isShown(); i++) {
            idle();
        }
        screens.shown(boxConnect, "box-wifi-joined");
        return boxConnect;
    }

    /**
     * The box connection screen's Connect, the phone on the box's network (online, so the box is
     * to join the phone's hotspot): the user lets the app modify system settings, follows the
     * hotspot settings guide, the app hands the box the hotspot at the gateway's port 9988, the
     * user turns the hotspot on as the second guide asks, and the box joins it: the vehicle menu.
     */
    public Activity connectBox(Activity boxConnect) throws Exception {
        BoxHotspotChannel box = new BoxHotspotChannel("127.0.0.1", 9988);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                    .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            boxConnect.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.connectCarBoxButton).performClick();
            Intent settingsGuide = next(GuideHotSpotSettingsActivity.class);
            Activity guide = open(settingsGuide, "hotspot-settings");
            guide.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.setting_button).performClick();
            returnFromSystemSettings(guide);
            shadowOf(boxConnect).receiveResult(settingsGuide, shadowOf(guide).getResultCode(), null);
            Intent openGuide = next(GuideHotSpotOpenActivity.class);
            assertEquals(new WifiApHelper(app).getWifiApConfiguration().SSID, box.hotspot().get("SSID"));
            String key = ((TextView) guide.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.password_textView)).getText().toString();
            assertEquals(key, box.hotspot().get("PASS"));
            assertNotEquals(box.hotspot().get("SSID"), key);
            guide = open(openGuide, "hotspot-open");
            guide.findViewById(com.zendador.cloud.platform.strategy.technician.R.id.root).performClick();
            turnHotspotOn();
            returnFromSystemSettings(guide);
            for (int i = 0; i < 100 && !guide.isFinishing(); i++) {
                idle();
            }
            shadowOf(boxConnect).receiveResult(openGuide, shadowOf(guide).getResultCode(), null);
            screens.shown(boxConnect, "box-joins-hotspot");
            return open(next(TechnicianDetectionMenuActivity.class), "vehicle-menu");
        } finally {
            box.stop();
        }
    }

    /**
     * From the launcher, logged in, the vehicle picked and the box connected by Wi-Fi: the vehicle
     * menu's diagnosis page listing the connected engine's entries (the test shadows the hotspot's client table
     * as HomePageConnectJobTest.BoxOnTheHotspot does).
     */
    public Activity openEngineDiagnosis() throws Exception {
        Activity menu = openVehicleMenu();
        Activity diagnosis = openEntry(menu, "Diagnosis", DefaultVehicleDiagnosisPageMenuActivity.class, "diagnosis");
        connectEcu(diagnosis, "Engine", "6x4 tractor", "SAE J1939 CAN 250K");
        JobSteps.assertShows(diagnosis.getWindow().getDecorView(), "Basic info\nFault codes\n");
        return diagnosis;
    }

    /**
     * Scrolls the list of entries of the vehicle menu or of a detection page to its last row, below
     * the fold of the test's screen, as a user does; gives the list.
     */
    public static RecyclerView scrollEntriesDown(Activity page) {
        View list = page.findViewById(com.zendador.cloud.platform.strategy.core.R.id.menu_recycler_view);
        RecyclerView entries = (RecyclerView) (list != null ? list : page.findViewById(com.zendador.cloud.platform.strategy.core.R.id.menu_recycle_view));
        entries.scrollToPosition(entries.getAdapter().getItemCount() - 1);
        return entries;
    }

    /** Taps the menu's entry of the given name and opens the screen it starts, of the given class. */
    public Activity openEntry(Activity menu, String entry, Class<? extends Activity> screen, String name) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(found, entry, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !entry.equals(((TextView) view).getText().toString()));
        ((View) found.get(0).getParent()).performClick();
        return open(next(screen), name);
    }

    /**
     * The diagnosis page's test entry ("Parameter test", "Dynamic test"): its page, once it lists
     * the connected ECU's parameters.
     */
    public Activity openTestPage(Activity diagnosis, String entry, Class<? extends Activity> page, String name) throws Exception {
        Activity test = openEntry(diagnosis, entry, page, name);
        JobSteps.assertShows(test.getWindow().getDecorView(), "Engine speed(rpm)\n");
        return test;
    }

    /** On the dynamic test page, picks the test at that place of its list, which shows its purpose. */
    public static void pickDynamicTest(Activity page, int position, String purpose) throws InterruptedException {
        ((Spinner) page.findViewById(com.zendador.cloud.platform.strategy.core.R.id.test_term_spinner)).setSelection(position);
        JobSteps.assertShows(page.getWindow().getDecorView(), purpose);
    }

    /**
     * On a test page, taps the button that starts the test (a dynamic test's Settings, a parameter
     * test's Start test): its monitor, once it has shown live values for two seconds.
     */
    public Activity startTest(Activity page, int button, Class<? extends Activity> monitor, String name) throws Exception {
        page.findViewById(button).performClick();
        Activity shown = open(next(monitor), name);
        JobSteps.idle(2000);
        return shown;
    }

    /** The back key on the screen, which the platform then closes. */
    public void back(Activity screen) throws Exception {
        screen.onBackPressed();
        controllers.get(screen).pause().stop().destroy();
        idle();
    }

    /**
     * The screen was stopped under the screens opened from it; they are closed, and it shows again.
     */
    public void comeBack(Activity screen) throws Exception {
        controllers.get(screen).pause().stop().restart().resume();
        idle();
    }

    /**
     * On a detection page, taps the connected ECU's panel: the ECU switch screen. Picks the control
     * unit, configuration and protocol there, each by its name, and connects it; back on the
     * detection page. Returns the options of the three lists.
     */
    public List<List<String>> connectEcu(Activity page, String unit, String configuration, String protocol) throws Exception {
        Activity ecus = openEcuSwitch(page, "ecu-switch");
        List<List<String>> lists = Arrays.asList(
                pick(ecus, com.zendador.cloud.platform.strategy.core.R.id.assembly_select_view, unit),
                pick(ecus, com.zendador.cloud.platform.strategy.core.R.id.config_select_view, configuration),
                pick(ecus, com.zendador.cloud.platform.strategy.core.R.id.protocol_select_view, protocol));
        screens.shown(ecus, "ecu-picked");
        ecus.findViewById(com.zendador.cloud.platform.strategy.core.R.id.ecu_switch_button).performClick();
        for (int i = 0; i < 200 && !ecus.isFinishing(); i++) {
            idle();
        }
        // The page was paused under the ECU switch screen and comes back.
        controllers.get(page).pause().resume();
        idle();
        screens.shown(page, "ecu-connected");
        return lists;
    }

    /** On a detection page, taps the connected ECU's panel: the ECU switch screen, under that name. */
    public Activity openEcuSwitch(Activity page, String name) throws Exception {
        page.findViewById(com.zendador.cloud.platform.strategy.core.R.id.menu_operation_layout).performClick();
        return open(next(SihVehicleEcuSwitchActivity.class), name);
    }

    /**
     * On the ECU switch screen, taps the row and picks the named option of its list; returns the
     * options that the list offered.
     */
    private static List<String> pick(Activity ecus, int row, String option) throws Exception {
        ecus.findViewById(row).performClick();
        idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> options = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            options.add(list.getAdapter().getItem(i).toString());
        }
        int at = options.indexOf(option);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        idle();
        return options;
    }

    /** The guide opened the system's hotspot settings; the user comes back from them. */
    private static void returnFromSystemSettings(Activity guide) throws Exception {
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.settings.TetherSettings", settings.getComponent().getClassName());
        shadowOf(guide).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
    }

    /**
     * The user turns the hotspot on in the system's settings: Wi-Fi goes off, and the phone's Wi-Fi
     * service reports the hotspot on, in its state and in its (sticky) state broadcast.
     */
    private static void turnHotspotOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        Object service = ReflectionHelpers.getField(wifi, "mService");
        Class<?> type = Class.forName("android.net.wifi.IWifiManager");
        ReflectionHelpers.setField(wifi, "mService", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> "getWifiApEnabledState".equals(method.getName()) ? WIFI_AP_ENABLED : method.invoke(service, args)));
        app.sendStickyBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", WIFI_AP_ENABLED));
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
        return JobSteps.started(expected, 20000);
    }

    /** The screen that the platform made anew in place of the given one, which recreate() asked for. */
    public Activity recreated(Activity screen, String name) throws Exception {
        ActivityController<? extends Activity> controller = controllers.get(screen);
        Activity activity = controller.get();
        controllers.put(activity, controller);
        idle();
        screens.shown(activity, name);
        return activity;
    }

    /** Opens the started screen as the platform does and hands it to the listener. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent, String name) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        idle();
        screens.shown(activity, name);
        return activity;
    }
}
