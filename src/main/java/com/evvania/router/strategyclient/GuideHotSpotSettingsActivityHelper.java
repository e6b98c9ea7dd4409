/*
 * Binds ActivityHelper to the hot-spot-settings guide key mapped to GuideHotSpotSettingsActivity.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class GuideHotSpotSettingsActivityHelper extends ActivityHelper {

    public GuideHotSpotSettingsActivityHelper () {
        super("guide$hot_spot_settings");
    }

}
