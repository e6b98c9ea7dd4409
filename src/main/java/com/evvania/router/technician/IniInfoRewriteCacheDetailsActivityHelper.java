/*
 * Hands ActivityHelper the route key that TechnicianRouterInitializer maps to
 * IniInfoRewriteCacheDetailsActivity; it adds no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 已缓存ini信息详细界面
 */
public class IniInfoRewriteCacheDetailsActivityHelper extends ActivityHelper{
    public IniInfoRewriteCacheDetailsActivityHelper() {
        super("detection$ini_info_rewrite_cache_details");
    }

}
