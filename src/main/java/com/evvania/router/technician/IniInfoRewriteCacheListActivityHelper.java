/*
 * Hands ActivityHelper the route key that TechnicianRouterInitializer maps to
 * IniInfoRewriteCacheListActivity; it adds no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 已缓存ini信息列表界面
 */
public class IniInfoRewriteCacheListActivityHelper extends ActivityHelper{
    public IniInfoRewriteCacheListActivityHelper() {
        super("detection$ini_info_rewrite_cache_list");
    }

}
