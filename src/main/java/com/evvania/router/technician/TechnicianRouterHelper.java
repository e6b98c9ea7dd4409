/*
 * Gives one static factory per technician screen helper, so callers get a target already bound to
 * its route key without writing the key string themselves. Each getter builds a new helper on
 * every call and nothing is cached or shared, so extras set on one returned helper never carry
 * into a later call. Getters return the concrete helper type, which keeps withId, withIsShowLLO2
 * and withClientId reachable without a cast. The class holds no state, and its getters can be
 * called in any order.
 */
package com.evvania.router.technician;

public class TechnicianRouterHelper {
    /**
     * Typical use chains withId and withIsShowLLO2 on the result before launching; every call
     * starts from a helper with no extras.
     */
    public static SihClientDtcItemActivityHelper getSihClientDtcItemActivityHelper() {
        return new SihClientDtcItemActivityHelper();
    }

    public static SihClientVehicleDtcItemActivityHelper getSihClientVehicleDtcItemActivityHelper() {
        return new SihClientVehicleDtcItemActivityHelper();
    }

    /**
     * Resolves through "detection$remote"; the key "user$expert_list" reaches the same activity
     * through the initializer's table.
     */
    public static SihExpertUserListActivityHelper getSihExpertUserListActivityHelper() {
        return new SihExpertUserListActivityHelper();
    }

    public static TechnicianDetectionMenuActivityHelper getTechnicianDetectionMenuActivityHelper() {
        return new TechnicianDetectionMenuActivityHelper();
    }

    /**
     * Call withClientId on the result before launching, so the detail screen receives a "clientId"
     * extra; without it, no client id is stored.
     */
    public static ExpertUserDetailActivityHelper getExpertUserDetailActivityHelper() {
        return new ExpertUserDetailActivityHelper();
    }
    public static EolRewriteApplyActivityHelper getEolRewriteApplyActivityHelper() {
        return new EolRewriteApplyActivityHelper();
    }
    public static EolRewriteApplyDetailsActivityHelper getEolRewriteApplyDetailsActivityHelper() {
        return new EolRewriteApplyDetailsActivityHelper();
    }
    public static EolRewriteApplyListActivityHelper getEolRewriteApplyListActivityHelper() {
        return new EolRewriteApplyListActivityHelper();
    }
    /**
     * The cached EOL detail and list helpers pair with the apply helpers above; each targets a
     * separate key and activity in the initializer.
     */
    public static EolRewriteCacheDetailsActivityHelper getEolRewriteCacheDetailsActivityHelper() {
        return new EolRewriteCacheDetailsActivityHelper();
    }
    public static EolRewriteCacheListActivityHelper getEolRewriteCacheListActivityHelper() {
        return new EolRewriteCacheListActivityHelper();
    }

    public static IniInfoRewriteActivityHelper getIniInfoRewriteActivityHelper() {
        return new IniInfoRewriteActivityHelper();
    }
    public static IniInfoRewriteApplyActivityHelper getIniInfoRewriteApplyActivityHelper() {
        return new IniInfoRewriteApplyActivityHelper();
    }
    public static IniInfoRewriteApplyDetailsActivityHelper getIniInfoRewriteApplyDetailsActivityHelper() {
        return new IniInfoRewriteApplyDetailsActivityHelper();
    }
    public static IniInfoRewriteApplyListActivityHelper getIniInfoRewriteApplyListActivityHelper() {
        return new IniInfoRewriteApplyListActivityHelper();
    }
    public static IniInfoRewriteCacheDetailsActivityHelper getIniInfoRewriteCacheDetailsActivityHelper() {
        return new IniInfoRewriteCacheDetailsActivityHelper();
    }
    public static IniInfoRewriteCacheListActivityHelper getIniInfoRewriteCacheListActivityHelper() {
        return new IniInfoRewriteCacheListActivityHelper();
    }
    public static SihCarBoxConnectActivityHelper getSihCarBoxConnectActivityHelper() {
        return new SihCarBoxConnectActivityHelper();
    }
    /**
     * Targets "detection$eol_offline", a different activity from the cached EOL list reached by
     * "detection$eol".
     */
    public static SihEolRewriteOfflineActivityHelper getSihEolRewriteOfflineActivityHelper() {
        return new SihEolRewriteOfflineActivityHelper();
    }
    public static SihPlayBackActivityHelper getSihPlayBackActivityHelper() {
        return new SihPlayBackActivityHelper();
    }


    public static SplashActivityHelper getSplashActivityHelper() {
        return new SplashActivityHelper();
    }


    /**
     * "bindingBox", "wifiQrCodeScan" and "wifiSelect" skip the "$" segments, so renaming one means
     * changing its helper and the initializer together.
     */
    public static SihBindingBoxActivityHelper getSihBindingBoxActivityHelper() {
        return new SihBindingBoxActivityHelper();
    }

    public static SihUserInfoActivityHelper getSihUserInfoActivityHelper() {
        return new SihUserInfoActivityHelper();
    }

    public static SihUserLoginActivityHelper getSihUserLoginActivityHelper() {
        return new SihUserLoginActivityHelper();
    }

    public static SihWifiQRCodeScanActivityHelper getSihWifiQRCodeScanActivityHelper() {
        return new SihWifiQRCodeScanActivityHelper();
    }

    public static SihWifiSelectActivityHelper getSihWifiSelectActivityHelper() {
        return new SihWifiSelectActivityHelper();
    }
}
