/*
 * Hands ActivityHelper "detection$eol_rewrite_cache_list", one of three keys the initializer maps
 * to EolRewriteCacheListActivity.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 已缓存EOL数据的列表页面
 */
public class EolRewriteCacheListActivityHelper extends ActivityHelper{
    public EolRewriteCacheListActivityHelper() {
        super("detection$eol_rewrite_cache_list");
    }

}
