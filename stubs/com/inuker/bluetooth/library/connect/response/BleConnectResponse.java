/* Stand-in for the unserved library com.inuker.bluetooth.library: only the members this app calls, written on android.bluetooth. */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Result of a BLE connect, delivered once on the main thread.
 */
public interface BleConnectResponse {

    /**
     * @param code Constants.REQUEST_SUCCESS or Constants.REQUEST_FAILED
     * @param data the discovered services on success, null on failure
     */
    void onResponse(int code, BleGattProfile data);
}
