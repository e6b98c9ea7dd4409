/*
 * Binds ActivityHelper to the diagnosis-assembly key; the initializer sends both this key and the
 * rewrite-assembly key to the same activity.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultClientDetectionPageMenuActivityHelper extends ActivityHelper {

    public DefaultClientDetectionPageMenuActivityHelper () {
        super("detection$diagnosis$assembly");
    }

}
