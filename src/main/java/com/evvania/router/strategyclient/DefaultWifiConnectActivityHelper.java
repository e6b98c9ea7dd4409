/*
 * Binds ActivityHelper to the wifi-connect key mapped to DefaultWifiConnectActivity, with no
 * extras.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultWifiConnectActivityHelper extends ActivityHelper {

    public DefaultWifiConnectActivityHelper () {
        super("app$wifi_connect");
    }

}
