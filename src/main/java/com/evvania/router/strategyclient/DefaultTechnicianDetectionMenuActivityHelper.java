/*
 * Binds ActivityHelper to the plain detection-menu key, one of two keys that map to the same
 * activity.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultTechnicianDetectionMenuActivityHelper extends ActivityHelper {

    public DefaultTechnicianDetectionMenuActivityHelper() {
        super("detection$menu");
    }

}
