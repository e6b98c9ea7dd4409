/*
 * Hands ActivityHelper the route key mapped to EolRewriteApplyDetailsActivity by
 * TechnicianRouterInitializer; no extras are added.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 * 详细申请信息界面
 *
 */
public class EolRewriteApplyDetailsActivityHelper extends ActivityHelper{
    public EolRewriteApplyDetailsActivityHelper() {
        super("detection$eol_rewrite_apply_details");
    }

}
