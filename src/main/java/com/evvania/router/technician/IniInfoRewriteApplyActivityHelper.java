/*
 * Hands ActivityHelper the route key that TechnicianRouterInitializer maps to
 * IniInfoRewriteApplyActivity; no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * ini信息重写申请界面
 */
public class IniInfoRewriteApplyActivityHelper extends ActivityHelper{
    public IniInfoRewriteApplyActivityHelper() {
        super("detection$ini_info_rewrite_apply");
    }

}
