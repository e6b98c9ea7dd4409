/*
 * Binds ActivityHelper to the one-key DTC-item key, which is mapped to
 * DefaultClientVehicleDtcItemActivity, with no extras.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultClientVehicleDtcItemActivityHelper extends ActivityHelper {

    public DefaultClientVehicleDtcItemActivityHelper () {
        super("detection$one_key$dtc_item");
    }

}
