/*
 * Registers the strategy-client pages with Router. Initializing this class passes a new instance
 * to Router.register, and init fills the supplied map with page keys and their activity classes.
 * These keys match the strings that the strategy-client helpers pass to ActivityHelper, so a key
 * changed on one side must change on the other. Two pairs of keys share one activity each.
 */
package com.evvania.router.strategyclient;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultApplyOfflineTimesActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCarBoxConnectActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultClientDetectionPageMenuActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultEcuConnectActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultRetrievePasswordActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultTechnicianDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultWifiConnectActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.detection.diagnosis.DefaultClientDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.detection.onekey.DefaultClientVehicleDtcItemActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideHotSpotOpenActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideHotSpotSettingsActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.guide.GuideLocationSettingsActivity;
import com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid.DefaultMaintenanceScheduleActivity;

import java.util.Map;

public class StrategyClientRouterInitializer implements RouterInitializer
{

    static {
        // A static initializer runs once per class load, so this instance is registered only after
        // something loads or references the class.
        Router.register(new StrategyClientRouterInitializer());
    }

    /**
     * Each put replaces any class stored earlier under the same key, so key strings must be unique
     * across everything written into this map.
     */
    @Override
    public void init(Map<String, Class<? extends Activity>> pageClasses)
    {

	    pageClasses.put("user$apply_offline_times", DefaultApplyOfflineTimesActivity.class);

	    pageClasses.put("detection$diagnosis$can_bus", DefaultCanBusActivity.class);

	    pageClasses.put("app$carbox_connect", DefaultCarBoxConnectActivity.class);

	    // This key and the rewrite-assembly key below both resolve to
	    // DefaultClientDetectionPageMenuActivity.
	    pageClasses.put("detection$diagnosis$assembly", DefaultClientDetectionPageMenuActivity.class);

	    pageClasses.put("detection$rewrite$assembly", DefaultClientDetectionPageMenuActivity.class);

	    // Despite its menu prefix, this key opens DefaultEcuConnectActivity.
	    pageClasses.put("detection$menu$assembly", DefaultEcuConnectActivity.class);

	    pageClasses.put("user$retrieve_password", DefaultRetrievePasswordActivity.class);

	    // The plain and vehicle menu keys both open DefaultTechnicianDetectionMenuActivity, so
	    // either key reaches it.
	    pageClasses.put("detection$menu", DefaultTechnicianDetectionMenuActivity.class);

	    pageClasses.put("detection$menu$vehicle", DefaultTechnicianDetectionMenuActivity.class);

	    pageClasses.put("app$wifi_connect", DefaultWifiConnectActivity.class);

	    pageClasses.put("detection$diagnosis$dtc_item", DefaultClientDtcItemActivity.class);

	    pageClasses.put("detection$one_key$dtc_item", DefaultClientVehicleDtcItemActivity.class);

	    // Map keys are case-sensitive strings, so the uppercase suffix must match
	    // GuideHotSpotOpenActivityHelper exactly.
	    pageClasses.put("guide$hot_spot_OPEN", GuideHotSpotOpenActivity.class);

	    pageClasses.put("guide$hot_spot_settings", GuideHotSpotSettingsActivity.class);

	    pageClasses.put("guide$location_settings", GuideLocationSettingsActivity.class);

	    // DefaultMaintenanceScheduleActivityHelper supplies the target, item_id, code and
	    // is_connected_ecu extras for this page.
	    pageClasses.put("hybrid$maintenance_schedule", DefaultMaintenanceScheduleActivity.class);


    }

}
