/*
 * Passes the route key that TechnicianRouterInitializer maps to EolRewriteApplyActivity up to
 * ActivityHelper.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 * 申请界面
 *
 */
public class EolRewriteApplyActivityHelper extends ActivityHelper{
    public EolRewriteApplyActivityHelper() {
        super("detection$eol_rewrite_apply");
    }

}
