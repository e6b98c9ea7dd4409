/*
 * Binds ActivityHelper to the hot-spot-open guide key; its uppercase suffix must match the
 * initializer exactly.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class GuideHotSpotOpenActivityHelper extends ActivityHelper {

    public GuideHotSpotOpenActivityHelper () {
        super("guide$hot_spot_OPEN");
    }

}
