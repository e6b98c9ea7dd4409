/*
 * Hands ActivityHelper the route key that TechnicianRouterInitializer maps to
 * EolRewriteApplyListActivity; it adds no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 申请列表页面
 */
public class EolRewriteApplyListActivityHelper extends ActivityHelper{
    public EolRewriteApplyListActivityHelper() {
        super("detection$eol_rewrite_apply_list");
    }

}
