package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.RewriteScreens.await;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.click;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.confirm;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.menu;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.next;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.route;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.takePhoto;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.text;
import static com.zendador.cloud.platform.syh.app.RewriteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol.EolRewriteCacheListActivity;
import com.zendador.cloud.platform.server.RewriteEndpoints;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EOL rewrite from the diagnosis menu's entry, with the box linked and the engine ECU connected
 * for EOL rewriting: two applications (vehicle number and photos) are submitted and listed as
 * pending; the platform's administrator refuses one, whose reason the technician then reads, and
 * approves the other; its EOL file is downloaded into the cache list and rewritten to the ECU
 * from the cache details, which changes the ECU's values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class EolRewriteJobTest {

    @Rule
    public StandInServers servers = new StandInServers();

    @Test
    public void approvedApplicationIsDownloadedAndRewrittenRefusedOneShowsItsReason() throws Exception {
        RewriteScreens.loginAndConnect("EDC17C81_EOL", 1011);
        Activity cacheList = route("detection$eol");
        assertTrue(cacheList instanceof EolRewriteCacheListActivity);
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
        applyList = route("detection$eol_rewrite_apply_list");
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

        applyList = route("detection$eol_rewrite_apply_list");
        click(applyList, "000999");
        assertTrue(text(next()).contains("Reason for refusal: The photos do not show the VIN"));
        click(applyList, "000123");
        Activity details = next();
        click(details, R.id.btn_cache);
        confirm("Cached.");
        waitFor(details::isFinishing);

        cacheList = route("detection$eol");
        click(cacheList, tomorrow);
        Activity cacheDetails = next();
        click(cacheDetails, R.id.btn_brush);
        confirm("Leave anyway");
        waitFor(() -> text(cacheDetails).contains("Rewrite times: 1"));
        System.out.println(text(cacheDetails));
        assertEquals("100", value("v_speed_limit"));
        assertEquals("700", value("v_idle_speed"));
    }

    private static String value(String code) {
        try {
            RmiIniInfoController ini = ControllerSupportWrapper.getController("iniInfoController");
            for (IniInfoEntity info : await(ini.readIniInfo()).getInfos()) {
                if (code.equals(info.code)) {
                    return info.value;
                }
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
