/*
 * Defines string keys as constants on nested interfaces, grouped by area: most keys are a
 * lowercase area prefix, a "$" separator and a page or action name, and nested groups such as
 * Detection.Menu add a third segment. Interface fields are implicitly public static final, and
 * these are compile-time constants, so callers inline the values; changing one needs every user
 * recompiled to take effect.
 */
package com.zendador.cloud.platform.strategy.core.business.config;

public interface RoutingTable {
    /**
     * Keys for app-level screens, each under the "app$" prefix.
     */
    interface App {
        String SPLASH = "app$splash";
        String HOME = "app$home";
        String PLAY_BACK = "app$play_back";
        String WIFI_CONNECT = "app$wifi_connect";
        String FEED_BACK = "app$feed_back";
        String ABOUT = "app$about";
        String UPGRADE_MENU = "app$upgrade_menu";
    }

    /**
     * Account keys under the "user$" prefix; the expert entries share that prefix rather than
     * having a group of their own.
     */
    interface User {
        String LOGIN = "user$login";
        String REPEAT_LOGIN = "user$repeat_login";
        String DETAIL = "user$detail";
        String APPLY_OFFLINE_TIMES = "user$apply_offline_times";
        String UPDATE_PASSWORD = "user$update_password";
        String RETRIEVE_PASSWORD = "user$retrieve_password";

        String EXPERT_LIST = "user$expert_list";
        String EXPERT_DETAIL = "user$expert_detail";
    }

    /**
     * Flat detection keys are "detection$" plus one name, while the nested groups below insert
     * their own segment, e.g. Diagnosis.DTC_INFO is "detection$" + "diagnosis$" + "dtc_info".
     */
    interface Detection {
        String MENU_DIAGNOSIS = "detection$menu_diagnosis";
        String EOL = "detection$eol";
        String EOL_REMOTE = "detection$eol_remote";
        String EOL_OFFLINE = "detection$eol_offline";
        String MENU_REWRITE = "detection$menu_rewrite";

        String ANNUAL_SURVEY = "detection$annual_survey";
        String ANNUAL_SURVEY_CHECK = "detection$annual_survey_check";
        String ANNUAL_SURVEY_REPORT = "detection$annual_survey_report";

        String DATA_FILE_EXPLORER = "detection$data_file_explorer";

        String OBD_INFO = "detection$obd_info";
        String INI_INFO_REWRITE = "detection$ini_info_rewrite";

        String PARAMETER_TEMPLATE = "detection$parameter_template";
        String PARAMETER_TEMPLATE_ONLINE_PREVIEW = "detection$parameter_template_online_preview";
        String PARAMETER_TEMPLATE_EDIT = "detection$parameter_template_edit";

        /**
         * Inside Detection this nested Remote hides the top-level RoutingTable.Remote, so an
         * unqualified Remote written here resolves to this one; code elsewhere must write
         * Detection.Remote or RoutingTable.Remote to choose.
         */
        interface Remote {
            String DEFAULT = "detection$remote";
        }

        /**
         * DEFAULT is the bare group key, and ASSEMBLY and VEHICLE append one more segment to it;
         * Connect, Diagnosis and Rewrite repeat this shape with their own group names.
         */
        interface Menu {
            String ASSEMBLY = "detection$menu$assembly";
            String DEFAULT = "detection$menu";
            String VEHICLE = "detection$menu$vehicle";
        }

        interface Connect {
            String ASSEMBLY = "detection$connect$assembly";
            String DEFAULT = "detection$connect";
            String VEHICLE = "detection$connect$vehicle";
        }

        /**
         * Besides the assembly and vehicle variants, each key here names a view within diagnosis,
         * e.g. DYNAMIC_TEST and DYNAMIC_TEST_MONITOR differ only in their last segment.
         */
        interface Diagnosis {
            String ASSEMBLY = "detection$diagnosis$assembly";
            String VEHICLE = "detection$diagnosis$vehicle";
            String DEFAULT = "detection$diagnosis";
            String MENU = "detection$diagnosis$menu";
            String DTC_INFO = "detection$diagnosis$dtc_info";
            String DTC_ITEM = "detection$diagnosis$dtc_item";
            String CODE_INFO = "detection$diagnosis$code_info";
            String HISTORY_DATA = "detection$diagnosis$history_data";
            String PARAMETER_TEST = "detection$diagnosis$parameter_test";
            String PARAMETER_TEST_MONITOR = "detection$diagnosis$parameter_test_monitor";
            String DYNAMIC_TEST = "detection$diagnosis$dynamic_test";
            String DYNAMIC_TEST_MONITOR = "detection$diagnosis$dynamic_test_monitor";
            String CAN_BUS = "detection$diagnosis$can_bus";
            String CAN_BUS_SIMPLE = "detection$diagnosis$can_bus_simple";
            String BASIC_INFO = "detection$diagnosis$basic_info";
            String INI_INFO = "detection$diagnosis$ini_info";
        }

        /**
         * The DTC keys here use the "one_key" segment, so they never equal the Diagnosis DTC keys
         * even though the last segment matches.
         */
        interface OneKey {
            String DEFAULT = "detection$one_key";
            String VEHICLE_DTC_INFO = "detection$one_key$dtc_info";
            String VEHICLE_DTC_ITEM = "detection$one_key$dtc_item";
        }

        interface Rewrite {
            String ASSEMBLY = "detection$rewrite$assembly";
            String VEHICLE = "detection$rewrite$vehicle";
            String DEFAULT = "detection$rewrite";
            String MENU = "detection$rewritemenu";
            String EOL_FILE_PICKER = "detection$rewrite$eol_file_picker";
            String EOL_REMOTE = "detection$rewrite$eol_remote";
            String EOL_OFFLINE = "$eol_offline";
            String EOL_REWRITE = "$eol_rewrite";
        }
    }

    /**
     * Top-level remote keys under the "remote$" prefix, kept apart from Detection.Remote, whose
     * single value is "detection$remote".
     */
    interface Remote {
        String REQUEST = "remote$request";
        String CANCEL = "remote$cancel";
        String FINISH = "remote$finish";
        String CALLING = "remote$calling";
        String TRANSFER = "remote$transfer";
        String STATUS = "remote$status";
        String PARTICIPANT_STATUS = "remote$participant_status";
        String UPDATE_EVENT = "remote$update_event";
    }

    /**
     * Keys under the "repository$" prefix; each value is compared as written, so its exact
     * spelling is what matches.
     */
    interface Repository {
        String ITEM_DETAIL = "repository$item_detail";
        String HOME_PAGE = "repository$home_page";
        String IMAGE = "repository$iamge";
    }

    /**
     * Unlike the other groups these two keys contain no "$", so they have no area prefix to split
     * off.
     */
    interface Stitch {
        String STITCH_K = "stitch_k";
        String STITCH_CAN = "stitch_can";
    }
}
