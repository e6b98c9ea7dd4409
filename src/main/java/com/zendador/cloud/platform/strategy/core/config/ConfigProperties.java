package com.zendador.cloud.platform.strategy.core.config;

/**
 * The keys of the strategy config tables, each with the type its value is read as and the value
 * used when the table has no row for it.
 */
public interface ConfigProperties {

    /**
     * Rows of the config_ table.
     */
    enum ConfigTableColumn {
        DEBUG("debug", String.class, "false"),
        ROUTER_SCHEME("router_scheme", String.class, "zendador"),
        ROUTER_HTTP_HOST("router_http_host", String.class, "strategy.core"),
        VERSION_NAME("version_name", Integer.class, "1"),
        VERSION_CODE("version_code", Integer.class, "1"),
        PROJECT_DIRECTORY_NAME("project_directory_name", String.class, "strategy"),
        WIFI_NAME_RULES("wifi_name_rules", String.class, null),
        BLUETOOTH_NAME_RULES("bluetooth_name_rules", String.class, null),
        BLUETOOTH_WIFI_SORT("bluetooth_wifi_sort", String.class, "wifi,bluetooth"),
        DETECTION_VALUE("detection_value", Integer.class, "0"),
        DIAGNOSE_VALUE("diagnose_value", Integer.class, "1"),
        REWRITE_VALUE("rewrite_value", Integer.class, "2"),
        CAN_RESISTANCES("can_resistances", Boolean.class, "true"),
        EOL_FILE_DEFAULT_RULE("eol_file_default_rule", String.class, "zip"),
        EOL_FILE_RULES("eol_file_rules", String.class, "bin,hex,s19"),
        SECURITY_ROLE("security_role", Boolean.class, "false"),
        MULTI_LANGUAGE("multi_language", Boolean.class, "true");

        public final String key;
        public final Class<?> type;
        public final String defaultValue;

        ConfigTableColumn(String key, Class<?> type, String defaultValue) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Rows of the constant_ table.
     */
    enum ConstantTableColumn {
        SOFTWARE_PROVIDER("software_provider", String.class, ""),
        SERVICE_WEBSITE("service_website", String.class, ""),
        SERVICE_CONTACT("service_contact", String.class, ""),
        CUSTOMER_NAME("customer_name", String.class, ""),
        /**
         * 1: ECU supplier, 2: vehicle supplier.
         */
        SUPPLIER_TYPE("supplier_type", Integer.class, "1"),
        CONNECTION_TYPE("connection_type", Integer.class, "0");

        public final String key;
        public final Class<?> type;
        public final String defaultValue;

        ConstantTableColumn(String key, Class<?> type, String defaultValue) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Rows of the function_config_ table.
     */
    enum FunctionConfigTableColumn {
        INI_INFO_WRITE_OPERATION("ini_info_write_operation", Boolean.class, "true"),
        INI_INFO_IMPORT_OPERATION("ini_info_import_operation", Boolean.class, "true"),
        INI_INFO_EXPORT_OPERATION("ini_info_export_operation", Boolean.class, "true"),
        CODE_INFO_WRITE_OPERATION("code_info_write_operation", Boolean.class, "true"),
        CODE_INFO_IMPORT_OPERATION("code_info_import_operation", Boolean.class, "true"),
        CODE_INFO_EXPORT_OPERATION("code_info_export_operation", Boolean.class, "true"),
        PARAMETER_TEST_ITEM_MAX_NUM("parameter_test_item_max_num", Integer.class, "50"),
        PARAMETER_TEST_CURVE_MAX_NUM("parameter_test_curve_max_num", Integer.class, "8"),
        CAN_BUS_MULTIPLE_OPERATION("can_bus_multiple_operation", Boolean.class, "true"),
        CAN_BUS_FOUR_WAYS("can_bus_four_ways", Boolean.class, "false");

        public final String key;
        public final Class<?> type;
        public final String defaultValue;

        FunctionConfigTableColumn(String key, Class<?> type, String defaultValue) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Rows of the function_menu_ table. The value is the function type's number: diagnose (1) or
     * rewrite (2) by default.
     */
    enum FunctionMenuTableColumn {
        BASIC_INFO("basic_info", "1"),
        INI_INFO("ini_info", "1"),
        DTC_INFO("dtc_info", "1"),
        PARAMETER_TEST("parameter_test", "1"),
        DYNAMIC_TEST("dynamic_test", "1"),
        CAN_BUS("can_bus", "1"),
        CODE_INFO("code_info", "2"),
        HISTORY_DATA("history_data", "1"),
        EOL_OFFLINE_REWRITE("eol_offline_rewrite", "2"),
        EOL_APPLY_REWRITE("eol_apply_rewrite", "2"),
        EOL_REMOTE_REWRITE("eol_remote_rewrite", "2");

        public final String key;
        public final String defaultValue;

        FunctionMenuTableColumn(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Rows of the function_vehicle_menu_ table: the detection menu entries, with whether each is
     * offered locally and in remote mode, and the value "true" when it is enabled.
     */
    enum FunctionVehicleMenuTableColumn {
        ECU_TEST("ecu_test", "ECU test", "true", "true", "true"),
        REWRITE("rewrite", "Rewrite", "true", "true", "true"),
        REMOTE("remote", "Remote test", "true", "false", "true"),
        ANNUAL_SURVEY("annual_survey", "Annual survey", "false", "false", "true"),
        OBD_INFO("obd_info", "OBD info", "true", "false", "true");

        public final String key;
        public final String description;
        public final String is_support_local;
        public final String is_support_remote;
        public final String value;

        FunctionVehicleMenuTableColumn(String key, String description, String is_support_local,
                                       String is_support_remote, String value) {
            this.key = key;
            this.description = description;
            this.is_support_local = is_support_local;
            this.is_support_remote = is_support_remote;
            this.value = value;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * The vehicle_assembly_config_ table, keyed by the assembly index (the box's assemblyStyle):
     * the name each assembly is shown with and whether it has vehicle fault codes.
     */
    enum VehicleAssemblyConfigTableColumn {
        ENGINE("1", "Engine", "true"),
        AFTERTREATMENT("2", "Aftertreatment", "true"),
        ABS("3", "ABS", "true"),
        BCM("4", "BCM", "true"),
        DASH_CAM("5", "Dash cam", "true"),
        TRANSMISSION("11", "Transmission", "true"),
        RETARDER("12", "Retarder", "true"),
        ELECTRICAL("13", "Electrical", "true"),
        OTHER("100", "Other", "true");

        public final String key;
        public final String value;
        public final String hasVehicleDtc;

        VehicleAssemblyConfigTableColumn(String key, String value, String hasVehicleDtc) {
            this.key = key;
            this.value = value;
            this.hasVehicleDtc = hasVehicleDtc;
        }
    }
}
