/*
 * Hands ActivityHelper the key "bindingBox", which the initializer maps to SihBindingBoxActivity.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

public class SihBindingBoxActivityHelper extends ActivityHelper {
    public SihBindingBoxActivityHelper() {
        super("bindingBox");
    }

}
