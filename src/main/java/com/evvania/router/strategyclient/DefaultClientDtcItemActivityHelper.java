/*
 * Binds ActivityHelper to the diagnosis DTC-item key. It offers two setters that pass an id and a
 * boolean flag to put, and each returns this so calls can be chained.
 */
package com.evvania.router.strategyclient;

import com.evvania.router.ActivityHelper;

public class DefaultClientDtcItemActivityHelper extends ActivityHelper {

    public DefaultClientDtcItemActivityHelper() {
        super("detection$diagnosis$dtc_item");
    }

    public DefaultClientDtcItemActivityHelper withId(String id) {
        put("id", id);
        return this;
    }

    public DefaultClientDtcItemActivityHelper withIsShowLLO2(boolean isShowLlo2) {
        put("is_show_ll02", isShowLlo2);
        return this;
    }
}
