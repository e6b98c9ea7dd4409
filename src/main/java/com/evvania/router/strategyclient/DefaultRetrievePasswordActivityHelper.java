/*
 * Binds ActivityHelper to the retrieve-password key mapped to DefaultRetrievePasswordActivity,
 * with no extras.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultRetrievePasswordActivityHelper extends ActivityHelper {

    public DefaultRetrievePasswordActivityHelper () {
        super("user$retrieve_password");
    }

}
