/*
 * Hands ActivityHelper the route key that TechnicianRouterInitializer maps to
 * EolRewriteCacheDetailsActivity; it adds no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * Eol 已缓存的 详细信息界面
 */
public class EolRewriteCacheDetailsActivityHelper extends ActivityHelper{
    public EolRewriteCacheDetailsActivityHelper() {
        super("detection$eol_rewrite_cache_details");
    }

}
