/*
 * Binds ActivityHelper to the menu-assembly key, which the initializer maps to
 * DefaultEcuConnectActivity.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultEcuConnectActivityHelper extends ActivityHelper {

    public DefaultEcuConnectActivityHelper() {
        super("detection$menu$assembly");
    }

}
