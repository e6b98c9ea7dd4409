/*
 * Creates typed events for Wi-Fi and Bluetooth changes. Each factory method builds a new event
 * named after one Type constant, and its type argument fixes the payload, such as WifiState for
 * WIFI_STATE_CHANGED or a list of SearchResult for BLUETOOTH_SEARCH_RESULT.
 */
package com.zendador.cloud.platform.strategy.technician.framework.event;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.util.Pair;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

import java.util.List;

public class ClientEvent<T> extends BaseEventImpl<T> {

    /**
     * Private, so events can only come from the factory methods, which keeps each name paired with
     * its payload type.
     */
    private ClientEvent(Type type) {
        super(type.name());
    }

    public static ClientEvent<WifiState> wifiStateChanged(){
        return new ClientEvent<>(Type.WIFI_STATE_CHANGED);
    }

    public static ClientEvent<SupplicantState> wifiSupplicantStateChanged() {
        return new ClientEvent<>(Type.SUPPLICANT_STATE_CHANGED);
    }

    public static ClientEvent<CarBoxConnectType> supportCarBoxListScan(){
        return new ClientEvent<>(Type.SUPPORT_CAR_BOX_LIST_SCAN);
    }

    public static ClientEvent<WifiInfo> wifiConnectionInfo(){
        return new ClientEvent<WifiInfo>(Type.WIFI_CONNECTION_INFO);
    }

    public static ClientEvent<Boolean> bluetoothStateChanged(){
        return new ClientEvent<Boolean>(Type.BLUETOOTH_STATE_CHANGED);
    }

    /**
     * The String and Integer pair has the same shape as the View's onShowBluetoothBand(String
     * address, int state).
     */
    public static ClientEvent<Pair<String,Integer>> bluetoothBondStateChanged(){
        return new ClientEvent<Pair<String,Integer>>(Type.BLUETOOTH_BOND_STATE_CHANGED);
    }

    public static ClientEvent<List<SearchResult>> bluetoothSearchResult(){
        return new ClientEvent<>(Type.BLUETOOTH_SEARCH_RESULT);
    }

    /**
     * The event name is the constant's name(), so renaming a constant changes the string that
     * every event of that kind carries.
     */
    public enum Type{

        WIFI_STATE_CHANGED,
        SUPPLICANT_STATE_CHANGED,
        SUPPORT_CAR_BOX_LIST_SCAN,
        WIFI_CONNECTION_INFO,

        BLUETOOTH_STATE_CHANGED,
        BLUETOOTH_BOND_STATE_CHANGED,
        BLUETOOTH_SEARCH_RESULT,
    }
}
