/*
 * Binds ActivityHelper to the offline-times key mapped to DefaultApplyOfflineTimesActivity, with
 * no extras.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultApplyOfflineTimesActivityHelper extends ActivityHelper {

    public DefaultApplyOfflineTimesActivityHelper () {
        super("user$apply_offline_times");
    }

}
