/* Stand-in for the unserved library com.inuker.bluetooth.library: only the members this app calls, written on android.bluetooth. */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

/**
 * A device seen during a search, with the signal strength of that sighting.
 */
public class SearchResult {

    public BluetoothDevice device;
    /** Signal strength in dBm, 0 when the platform did not report one. */
    public int rssi;

    public SearchResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    /**
     * The device's name, or "NULL" when it has none.
     */
    public String getName() {
        String name = device.getName();
        return TextUtils.isEmpty(name) ? "NULL" : name;
    }

    public String getAddress() {
        return device.getAddress();
    }

    @Override
    public String toString() {
        return getName() + " " + getAddress() + " " + rssi;
    }
}
