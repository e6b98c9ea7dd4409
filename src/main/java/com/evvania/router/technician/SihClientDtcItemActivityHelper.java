/*
 * Targets the key mapped to SihClientDtcItemActivity; withId and withIsShowLLO2 each store one
 * extra and return this, so both can be chained before launch.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 诊断详细界面
 */
public class SihClientDtcItemActivityHelper extends ActivityHelper{
    public SihClientDtcItemActivityHelper() {
        super("detection$diagnosis$dtc_item");
    }

    public SihClientDtcItemActivityHelper withId(String id){
        put("id", id);
        return this;
    }

    public SihClientDtcItemActivityHelper withIsShowLLO2(boolean isShowLLO2){
        // The stored key is "is_show_ll02", so the receiving screen must read that exact string,
        // not the parameter's spelling.
        put("is_show_ll02", isShowLLO2);
        return this;
    }

}
