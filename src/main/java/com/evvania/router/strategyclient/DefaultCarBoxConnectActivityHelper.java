/*
 * Binds ActivityHelper to the carbox-connect key that the strategy initializer maps to
 * DefaultCarBoxConnectActivity.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultCarBoxConnectActivityHelper extends ActivityHelper {

    public DefaultCarBoxConnectActivityHelper () {
        super("app$carbox_connect");
    }

}
