/*
 * Hands ActivityHelper the route key that TechnicianRouterInitializer maps to
 * IniInfoRewriteApplyDetailsActivity; it adds no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * ini信息重写申请信息详情界面
 */
public class IniInfoRewriteApplyDetailsActivityHelper extends ActivityHelper{
    public IniInfoRewriteApplyDetailsActivityHelper() {
        super("detection$ini_info_rewrite_apply_details");
    }

}
