/* Stand-in for the unserved library com.inuker.bluetooth.library: only the members this app calls, written on android.bluetooth. */
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The GATT services found on a connected device.
 */
public class BleGattProfile {

    private final List<BluetoothGattService> mServices;

    public BleGattProfile(List<BluetoothGattService> services) {
        mServices = Collections.unmodifiableList(new ArrayList<>(services));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("BleGattProfile{");
        for (BluetoothGattService service : mServices) {
            sb.append(' ').append(service.getUuid());
        }
        return sb.append(" }").toString();
    }
}
