/*
 * Hands ActivityHelper "wifiSelect", which the initializer maps to SihWifiSelectActivity; no
 * extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * wifi选择界面
 */
public class SihWifiSelectActivityHelper extends ActivityHelper{
    public SihWifiSelectActivityHelper() {
        super("wifiSelect");
    }

}
