/* Stand-in for the unserved library com.inuker.bluetooth.library: only the members this app calls, written on android.bluetooth. */
package com.inuker.bluetooth.library.receiver.listener;

/**
 * Told when the bond state of any remote device changes.
 */
public interface BluetoothBondListener {

    /**
     * @param mac       the device's address
     * @param bondState one of BluetoothDevice.BOND_NONE, BOND_BONDING, BOND_BONDED
     */
    void onBondStateChanged(String mac, int bondState);
}
