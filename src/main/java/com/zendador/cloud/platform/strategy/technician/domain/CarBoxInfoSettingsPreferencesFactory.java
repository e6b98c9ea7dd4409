package com.zendador.cloud.platform.strategy.technician.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;

/**
 * Stored facts about the car box last connected: its Wi-Fi and Bluetooth names, its Bluetooth
 * address and the software and hardware versions it reported.
 */
public class CarBoxInfoSettingsPreferencesFactory {

    private static final String PREFERENCES_NAME = "car_box_info_settings";
    private static final String KEY_WIFI_NAME = "wifi_name";
    private static final String KEY_BLUETOOTH_NAME = "bluetooth_name";
    private static final String KEY_BLUETOOTH_ADDRESS = "bluetooth_address";
    private static final String KEY_SOFTWARE_VERSION = "software_version";
    private static final String KEY_HARDWARE_VERSION = "hardware_version";

    private final SharedPreferences mPreferences;

    private CarBoxInfoSettingsPreferencesFactory(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Needs an initialized {@link ZendaDorSDK}.
     */
    public static CarBoxInfoSettingsPreferencesFactory get() {
        return new CarBoxInfoSettingsPreferencesFactory(ZendaDorSDK.getInstance().getApplicationContext());
    }

    /**
     * The stored value, or "" when none was stored yet.
     */
    private String getString(String key) {
        return mPreferences.getString(key, "");
    }

    private void putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public String getWifiName() {
        return getString(KEY_WIFI_NAME);
    }

    public void setWifiName(String wifiName) {
        putString(KEY_WIFI_NAME, wifiName);
    }

    public void setBluetoothName(String bluetoothName) {
        putString(KEY_BLUETOOTH_NAME, bluetoothName);
    }

    public String getBluetoothAddress() {
        return getString(KEY_BLUETOOTH_ADDRESS);
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        putString(KEY_BLUETOOTH_ADDRESS, bluetoothAddress);
    }

    public String getSoftwareVersion() {
        return getString(KEY_SOFTWARE_VERSION);
    }

    public void setSoftwareVersion(String softwareVersion) {
        putString(KEY_SOFTWARE_VERSION, softwareVersion);
    }

    public String getHardwareVersion() {
        return getString(KEY_HARDWARE_VERSION);
    }

    public void setHardwareVersion(String hardwareVersion) {
        putString(KEY_HARDWARE_VERSION, hardwareVersion);
    }
}
