/*
 * Groups string route keys into nested constant interfaces by feature area, where every field is
 * implicitly public static final. Detection keys share a "detection$" prefix followed by the
 * constant name in lower case, while the User and selfLearing keys carry no prefix.
 */
package com.privobex.core.app.config;

public interface RoutingTable {
    interface Detection {
        /**
         * Each value here is "detection$" plus the lower-case constant name, so EOL_REWRITE_APPLY
         * maps to "detection$eol_rewrite_apply"; new keys following that pattern stay distinct
         * from one another.
         */
        String EOL_REWRITE_APPLY = "detection$eol_rewrite_apply";
        String EOL_REWRITE_APPLY_DETAILS = "detection$eol_rewrite_apply_details";
        String EOL_REWRITE_APPLY_LIST = "detection$eol_rewrite_apply_list";
        String EOL_REWRITE_CACHE_DETAILS = "detection$eol_rewrite_cache_details";
        String EOL_REWRITE_CACHE_LIST = "detection$eol_rewrite_cache_list";
        String INI_INFO_REWRITE = "detection$ini_info_rewrite";
        String INI_INFO_REWRITE_APPLY = "detection$ini_info_rewrite_apply";
        String INI_INFO_REWRITE_APPLY_DETAILS = "detection$ini_info_rewrite_apply_details";
        String INI_INFO_REWRITE_APPLY_LIST = "detection$ini_info_rewrite_apply_list";
        String INI_INFO_REWRITE_CACHE_DETAILS = "detection$ini_info_rewrite_cache_details";
        String INI_INFO_REWRITE_CACHE_LIST = "detection$ini_info_rewrite_cache_list";

    }
    interface User{
        String BindingBox="bindingBox";
        String WifiSelect="wifiSelect";
        String SIH_PLAY_BACK = "sih_play_back";
        String WifiQRCodeScan= "wifiQrCodeScan";
    }
    interface selfLearing {
        String IMAGE = "image";
    }
}
