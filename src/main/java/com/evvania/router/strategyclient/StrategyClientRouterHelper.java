/*
 * Static factory for the strategy-client page helpers. Each method builds and returns a new helper
 * instance, so extras set on one request never carry into the next. Every helper's key also
 * appears in StrategyClientRouterInitializer, which maps it to an activity class, so renaming a
 * key means changing both the helper and the initializer.
 */
package com.evvania.router.strategyclient;

public class StrategyClientRouterHelper
{

	public static DefaultApplyOfflineTimesActivityHelper getDefaultApplyOfflineTimesActivityHelper() {
        return new DefaultApplyOfflineTimesActivityHelper();
    }


	public static DefaultCanBusActivityHelper getDefaultCanBusActivityHelper() {
        return new DefaultCanBusActivityHelper();
    }


	public static DefaultCarBoxConnectActivityHelper getDefaultCarBoxConnectActivityHelper() {
        return new DefaultCarBoxConnectActivityHelper();
    }


	/**
	 * Targets detection$diagnosis$assembly; the initializer resolves both that key and
	 * detection$rewrite$assembly to the same activity class.
	 */
	public static DefaultClientDetectionPageMenuActivityHelper getDefaultClientDetectionPageMenuActivityHelper() {
        return new DefaultClientDetectionPageMenuActivityHelper();
    }


	/**
	 * Its key, detection$menu$assembly, opens DefaultEcuConnectActivity and not the technician
	 * detection menu.
	 */
	public static DefaultEcuConnectActivityHelper getDefaultEcuConnectActivityHelper() {
        return new DefaultEcuConnectActivityHelper();
    }


	public static DefaultRetrievePasswordActivityHelper getDefaultRetrievePasswordActivityHelper() {
        return new DefaultRetrievePasswordActivityHelper();
    }


	/**
	 * Uses the plain detection$menu key; detection$menu$vehicle resolves to the same activity
	 * class in the initializer.
	 */
	public static DefaultTechnicianDetectionMenuActivityHelper getDefaultTechnicianDetectionMenuActivityHelper() {
        return new DefaultTechnicianDetectionMenuActivityHelper();
    }


	public static DefaultWifiConnectActivityHelper getDefaultWifiConnectActivityHelper() {
        return new DefaultWifiConnectActivityHelper();
    }


	/**
	 * Returns a helper with no extras set; withId and withIsShowLLO2 can be chained on the result
	 * to add the item id and flag.
	 */
	public static DefaultClientDtcItemActivityHelper getDefaultClientDtcItemActivityHelper() {
        return new DefaultClientDtcItemActivityHelper();
    }


	public static DefaultClientVehicleDtcItemActivityHelper getDefaultClientVehicleDtcItemActivityHelper() {
        return new DefaultClientVehicleDtcItemActivityHelper();
    }


	public static GuideHotSpotOpenActivityHelper getGuideHotSpotOpenActivityHelper() {
        return new GuideHotSpotOpenActivityHelper();
    }


	public static GuideHotSpotSettingsActivityHelper getGuideHotSpotSettingsActivityHelper() {
        return new GuideHotSpotSettingsActivityHelper();
    }


	public static GuideLocationSettingsActivityHelper getGuideLocationSettingsActivityHelper() {
        return new GuideLocationSettingsActivityHelper();
    }


	/**
	 * withTarget and withIsConnectedEcu on the returned helper unbox their arguments, so passing
	 * null to either throws NullPointerException.
	 */
	public static DefaultMaintenanceScheduleActivityHelper getDefaultMaintenanceScheduleActivityHelper() {
        return new DefaultMaintenanceScheduleActivityHelper();
    }


}
