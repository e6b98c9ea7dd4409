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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.service.CollectionService;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle.DefaultVehicleRewritePageMenuActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol.EolRewriteCacheListActivity;
import com.zendador.cloud.platform.server.RewriteEndpoints;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EOL rewrite from the launcher: the box linked on the home page, the engine connected on the
 * vehicle menu's rewrite page, whose EOL rewrite entry opens the EOL cache list; two applications
 * (vehicle number and photos) are submitted and listed as pending; the platform's administrator
 * refuses one, whose reason the technician then reads, and approves the other; its EOL file is
 * downloaded into the cache list and, from the cache details, rewritten to the ECU, whose EOL
 * values change; the collector sends the rewrite's log to the platform.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStartTest.ProvidersFirstApplication.class, shadows = HomePageConnectJobTest.BoxOnTheHotspot.class)
public class EolRewriteJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void approvedApplicationIsCachedAndRewrittenToTheEcuRefusedOneShowsItsReason() throws Exception {
        AppJourney journey = new AppJourney(AppStartTest::save);
        Activity rewrite = journey.openEntry(journey.openVehicleMenu(), "Rewrite", DefaultVehicleRewritePageMenuActivity.class, "rewrite");
        journey.connectEcu(rewrite, "Engine", "6x4 tractor", "SAE J1939 CAN 250K");
        // The engine's EOL rewrite entry lies below the fold: the user scrolls down to it.
        AppJourney.scrollEntriesDown(rewrite);
        click(rewrite, "EOL rewrite");
        Activity cacheList = journey.open(AppJourney.next(EolRewriteCacheListActivity.class), "eol-rewrite");
        menu(cacheList, "Applications");
        Activity applyList = next();
        for (String vehicle : new String[]{"LZZ1BXND7PW000123", "LZZ1BXND7PW000999"}) {
            menu(applyList, "Apply for rewrite");
            Activity apply = next();
            ((EditText) apply.findViewById(R.id.et_van_num)).setText(vehicle);
            for (int i = 0; i < 3; i++) {
                takePhoto(apply, apply.findViewById(R.id.photo_grid));
            }
            click(apply, R.id.btn_submit);
            waitFor(apply::isFinishing);
        }
        menu(cacheList, "Applications");
        applyList = next();
        assertEquals(text(applyList), 2, text(applyList).split("Pending review").length - 1);

        RewriteEndpoints platform = servers.platform().rewrites();
        Map<String, String> eol = new LinkedHashMap<>();
        eol.put("v_speed_limit", "100");
        eol.put("v_idle_speed", "700");
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        for (JsonObject application : platform.eolApplications()) {
            if (application.get("vanNumber").getAsString().endsWith("123")) {
                platform.approveEol(application.get("id").getAsInt(), "admin01", 2, tomorrow, eol);
            } else {
                platform.refuseEol(application.get("id").getAsInt(), "admin01", "The photos do not show the VIN");
            }
        }

        menu(cacheList, "Applications");
        applyList = next();
        click(applyList, "000999");
        Activity refused = next();
        waitFor(() -> text(refused).contains("Reason for refusal: The photos do not show the VIN"));
        click(applyList, "000123");
        Activity details = next();
        waitFor(() -> text(details).contains("Not cached"));
        click(details, "Not cached");
        confirm("Cached.");
        waitFor(details::isFinishing);

        // Back on the cache list, which the download reloaded.
        click(cacheList, tomorrow);
        Activity cacheDetails = next();
        waitFor(() -> text(cacheDetails).contains("File: EOL000001.bin\nRewrite times: 2"));
        click(cacheDetails, R.id.btn_brush);
        // Asked before the flash starts, about the calls that could interrupt it.
        confirm("Attention\nAn incoming call can interrupt flashing and damage the ECU. Keep calls away until flashing is done. Start flashing?");
        waitFor(() -> text(cacheDetails).contains("Rewrite times: 1"));
        Map<String, String> onEcu = iniValues();
        assertEquals("100", onEcu.get("v_speed_limit"));
        assertEquals("700", onEcu.get("v_idle_speed"));

        // On the cache list, deleting the selected entries leaves edit mode; Edit enters it again.
        menu(cacheList, "Edit");
        click(cacheList, R.id.cb_check_all);
        click(cacheList, R.id.tv_deleted);
        // The question's OK is the dialog's negative button, its Cancel the positive one.
        RewriteScreens.answer("Delete the selected items?", DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cacheList.findViewById(R.id.rl_deleted).isShown());
        menu(cacheList, "Edit");
        assertTrue(cacheList.findViewById(R.id.rl_deleted).isShown());

        // At the app's next start the collector sends the rewrite's log to the platform.
        Robolectric.buildService(CollectionService.class).create();
        waitFor(() -> platform.logs("eolflushlog").size() == 1);
        JsonObject log = platform.logs("eolflushlog").get(0);
        assertEquals("tech01 LZZ1BXND7PW000123 true", log.get("userName").getAsString() + " "
                + log.get("vin").getAsString() + " " + log.get("success").getAsBoolean());
    }
}
