/* Stand-in for the unserved library com.inuker.bluetooth.library: only the members this app calls, written on android.bluetooth. */
package com.inuker.bluetooth.library.connect.listener;

/**
 * Told when the Bluetooth adapter has finished switching on or off.
 */
public interface BluetoothStateListener {

    /**
     * @param openOrClosed true when the adapter is now on, false when it is now off
     */
    void onBluetoothStateChanged(boolean openOrClosed);
}
