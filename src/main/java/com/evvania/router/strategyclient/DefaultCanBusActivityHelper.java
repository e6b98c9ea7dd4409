/*
 * Binds ActivityHelper to the CAN bus key mapped to DefaultCanBusActivity, with no extras.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultCanBusActivityHelper extends ActivityHelper {

    public DefaultCanBusActivityHelper() {
        super("detection$diagnosis$can_bus");
    }

}
