/*
 * Route keys as string constants, grouped by module in nested interfaces. Each value joins a
 * module prefix and a page name with a dollar sign, such as app$wifi_connect.
 */
package com.zendador.cloud.platform.strategy.technician.config;

public interface ClientRoutingTable {

    interface App {
        String CARBOX_CONNECT = "app$carbox_connect";
        String WIFI_CONNECT = "app$wifi_connect";
    }

    interface Detection {
        String TECHNICIAN_DETETION_MENU = "detection$technician_detetion_menu";

        String ECU_CONNECT = "detection$ecu_connect";
    }

    interface Guide {
        String HOT_SPOT_SETTINGS = "guide$hot_spot_settings";

        String HOT_SPOT_OPEN = "guide$hot_spot_OPEN";

        String LOCATION_SETTINGS = "guide$location_settings";
    }

    interface Hybrid {
        String MAINTENANCE_SCHEDULE = "hybrid$maintenance_schedule";
    }
}
