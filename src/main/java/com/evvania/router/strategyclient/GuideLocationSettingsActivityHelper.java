/*
 * Binds ActivityHelper to the location-settings guide key mapped to GuideLocationSettingsActivity.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class GuideLocationSettingsActivityHelper extends ActivityHelper {

    public GuideLocationSettingsActivityHelper () {
        super("guide$location_settings");
    }

}
