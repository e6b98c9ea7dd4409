package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;

/**
 * The client's current settings, kept in {@link PreferenceSettings}: what kind of client it is,
 * its function mode, whether it works online or offline and what is being detected. Each reads
 * null until it was saved.
 */
public enum ClientSettingsAgency {
    INSTANCE;

    /**
     * Saves one of the settings (any enum constant, kept under its enum type).
     */
    public static void save_target_info(Enum<?> value) {
        PreferenceSettings.getInstance().saveEnumInfo(value);
    }

    public ClientType get_client_type() {
        return PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
    }

    public ClientFunctionMode get_client_function_mode() {
        return PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
    }

    public ConnectionMode get_connection_mode() {
        return PreferenceSettings.getInstance().obtainEnumInfo(ConnectionMode.class);
    }

    public DetectionType get_detection_type() {
        return PreferenceSettings.getInstance().obtainEnumInfo(DetectionType.class);
    }
}
