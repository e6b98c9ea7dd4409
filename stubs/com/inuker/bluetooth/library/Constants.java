/* Stand-in for the unserved library com.inuker.bluetooth.library: only the members this app calls, written on android.bluetooth. */
package com.inuker.bluetooth.library;

/**
 * Result codes handed to the response callbacks.
 */
public final class Constants {

    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    private Constants() {
    }
}
