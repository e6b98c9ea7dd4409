package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.text;
import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.click;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.confirm;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.iniValues;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.menu;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.next;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleRewritePageMenuActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini.IniInfoRewriteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * INI rewrite from the launcher: the box linked on the home page, the engine connected on the
 * vehicle menu's rewrite page, whose INI entry opens the INI rewrite screen; there an
 * application for the VIN and the speed limiter (form and photos) is submitted and listed as
 * pending, the platform's administrator approves it with a speed limit, the technician caches it,
 * types the new VIN in the cache details and writes both to the ECU; without the remote server,
 * a further application is cached on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class IniRewriteJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void approvedApplicationIsCachedAndWrittenToTheEcu() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity rewrite = journey.openEntry(journey.openVehicleMenu(), "Rewrite", DefaultVehicleRewritePageMenuActivity.class, "rewrite");
        journey.connectEcu(rewrite, "Engine", "6x4 tractor", "SAE J1939 CAN 250K");
        // On the rewrite page the engine's INI entry opens the INI rewrite form.
        click(rewrite, "INI info");
        Activity ini = journey.open(AppJourney.next(IniInfoRewriteActivity.class), "ini-rewrite");
        waitFor(() -> text(ini).contains("Speed limit"));
        menu(ini, "Applications");
        Activity applyList = next();
        Activity apply = apply(applyList, "LZZ1BXND7PW000123");
        waitFor(apply::isFinishing);
        menu(ini, "Applications");
        Activity pending = next();
        waitFor(() -> text(pending).contains("Pending review"));

        int id = servers.platform().rewrites().iniApplications().get(0).get("id").getAsInt();
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        servers.platform().rewrites().approveIni(id, "admin01", 2, tomorrow, "100", null);

        menu(ini, "Applications");
        Activity approved = next();
        click(approved, "LZZ1BXND7PW000123");
        Activity details = next();
        click(details, "Not cached");
        confirm("Cached.");
        waitFor(details::isFinishing);

        menu(ini, "Cached rewrites");
        Activity cacheList = next();
        click(cacheList, "LZZ1BXND7PW000123");
        Activity cacheDetails = next();
        ((EditText) cacheDetails.findViewById(R.id.et_vin)).setText("LZZ1BXND7PW000777");
        click(cacheDetails, R.id.cb_speed_limiter);
        click(cacheDetails, R.id.btn_handle);
        confirm("Written successfully");
        assertTrue(text(cacheDetails), text(cacheDetails).contains("Rewrite times: 1"));

        Map<String, String> onEcu = iniValues();
        assertEquals("100", onEcu.get("SpeedLimiter"));
        assertEquals("LZZ1BXND7PW000777", onEcu.get("VIN"));

        // Without the remote server the application is kept on the phone, and the user is told so.
        servers.relay().stop();
        waitFor(() -> !RemoteManager.getInstance().isConnected());
        menu(ini, "Applications");
        Activity offline = apply(next(), "LZZ1BXND7PW000456");
        confirm("Cached.");
        waitFor(offline::isFinishing);
    }

    /**
     * The application list's "Apply for rewrite", filled in for the VIN and the speed limiter,
     * with two photos, and submitted.
     */
    private static Activity apply(Activity applyList, String van) throws Exception {
        menu(applyList, "Apply for rewrite");
        Activity apply = next();
        ((EditText) apply.findViewById(R.id.car_info_editText)).setText("Jinan plant");
        click(apply, R.id.address_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) apply.findViewById(R.id.van_num_editText)).setText(van);
        for (int i = 0; i < 2; i++) {
            takePhoto(apply, apply.findViewById(R.id.photo_grid));
        }
        click(apply, R.id.vin_checkBox);
        click(apply, R.id.speed_limiter_checkBox);
        click(apply, R.id.submit_textView);
        return apply;
    }
}
