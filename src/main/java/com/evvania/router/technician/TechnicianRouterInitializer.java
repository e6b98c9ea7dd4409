/*
 * Fills the router's key-to-Activity table for the technician screens: a static block registers an
 * instance with Router, and init writes every route key into the map it is given. The keys are the
 * same strings the helper constructors in this package pass up, so a helper's launch can resolve
 * only if its string appears here exactly. Some activities are listed under several keys, letting
 * different entry names open the same screen. The map is owned by the caller; this class only adds
 * to it.
 */
package com.evvania.router.technician;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.syh.app.ui.activities.ExpertUserDetailActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.SihCarBoxConnectActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.SihEolRewriteOfflineActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.SihPlayBackActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.SplashActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.SihClientDtcItemActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.SihClientVehicleDtcItemActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.SihExpertUserListActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.TechnicianDetectionMenuActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol.EolRewriteApplyActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol.EolRewriteApplyDetailsActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol.EolRewriteApplyListActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol.EolRewriteCacheDetailsActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.eol.EolRewriteCacheListActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini.IniInfoRewriteActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini.IniInfoRewriteApplyActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini.IniInfoRewriteApplyDetailsActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini.IniInfoRewriteApplyListActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini.IniInfoRewriteCacheDetailsActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.rewrite.ini.IniInfoRewriteCacheListActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihBindingBoxActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihUserInfoActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihUserLoginActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihWifiQRCodeScanActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.user.SihWifiSelectActivity;

import java.util.Map;

public class TechnicianRouterInitializer implements RouterInitializer{
    static{
        // Runs once when the JVM initializes this class, so the table joins Router only after
        // something loads the class; the instance is built with the implicit no-arg constructor.
        Router.register(new TechnicianRouterInitializer());
    }

    /**
     * Uses Map.put, so a key already in the map, from an earlier initializer or a repeated line
     * here, is replaced, and the last class written for a key wins.
     */
    @Override
    public void init(Map<String, Class<? extends Activity>> routers) {
        // Keys are case-sensitive strings joined by "$"; changing one means changing the matching
        // helper constructor as well, or the lookup finds no activity.
        routers.put("detection$diagnosis$dtc_item", SihClientDtcItemActivity.class);
        routers.put("detection$one_key$dtc_item", SihClientVehicleDtcItemActivity.class);
        // This key and "user$expert_list" on the next line both lead to SihExpertUserListActivity;
        // only "detection$remote" is passed up by a helper in this package.
        routers.put("detection$remote", SihExpertUserListActivity.class);
        routers.put("user$expert_list", SihExpertUserListActivity.class);
        routers.put("detection$menu$vehicle", TechnicianDetectionMenuActivity.class);
        // Paired with ExpertUserDetailActivityHelper, whose withClientId adds the "clientId" extra
        // before this activity is started.
        routers.put("user$expert_detail", ExpertUserDetailActivity.class);

        // The five EOL apply and cache keys each map one to one onto the activity named in their
        // helper's class name.
        routers.put("detection$eol_rewrite_apply", EolRewriteApplyActivity.class);
        routers.put("detection$eol_rewrite_apply_details", EolRewriteApplyDetailsActivity.class);
        routers.put("detection$eol_rewrite_apply_list", EolRewriteApplyListActivity.class);
        routers.put("detection$eol_rewrite_cache_details", EolRewriteCacheDetailsActivity.class);
        routers.put("detection$eol_rewrite_cache_list", EolRewriteCacheListActivity.class);
        // "detection$eol_rewrite_cache_list", "SihEolRewritePnl" and "detection$eol" all resolve
        // to EolRewriteCacheListActivity, so any of the three opens the same screen.
        routers.put("SihEolRewritePnl", EolRewriteCacheListActivity.class);
        // The diagnosis menu's EOL rewrite entry (RoutingTable.Detection.EOL).
        routers.put("detection$eol", EolRewriteCacheListActivity.class);

        routers.put("detection$ini_info_rewrite", IniInfoRewriteActivity.class);
        // A second key for IniInfoRewriteActivity alongside "detection$ini_info_rewrite"; removing
        // either leaves the other working.
        routers.put("SihIniInfoRewritePnl", IniInfoRewriteActivity.class);
        routers.put("detection$ini_info_rewrite_apply", IniInfoRewriteApplyActivity.class);
        routers.put("detection$ini_info_rewrite_apply_details", IniInfoRewriteApplyDetailsActivity.class);
        routers.put("detection$ini_info_rewrite_apply_list", IniInfoRewriteApplyListActivity.class);
        routers.put("detection$ini_info_rewrite_cache_details", IniInfoRewriteCacheDetailsActivity.class);
        routers.put("detection$ini_info_rewrite_cache_list", IniInfoRewriteCacheListActivity.class);
        // Each key from here down has exactly one helper in this package passing the same string.
        routers.put("app$carbox_connect", SihCarBoxConnectActivity.class);
        routers.put("detection$eol_offline", SihEolRewriteOfflineActivity.class);
        routers.put("sih_play_back", SihPlayBackActivity.class);

        // The spaces before the commas do not change the keys; "bindingBox", "wifiQrCodeScan" and
        // "wifiSelect" skip the "$" pattern yet still match their helpers exactly.
        routers.put("app$splash" , SplashActivity.class);
        routers.put("bindingBox" , SihBindingBoxActivity.class);
        routers.put("user$detail" , SihUserInfoActivity.class);
        routers.put("user$login" , SihUserLoginActivity.class);
        routers.put("wifiQrCodeScan" , SihWifiQRCodeScanActivity.class);
        routers.put("wifiSelect" , SihWifiSelectActivity.class);
    }
}
