/*
 * Hands ActivityHelper the route key that TechnicianRouterInitializer maps to
 * IniInfoRewriteApplyListActivity; it adds no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
  ini信息重写申请列表界面
 */
public class IniInfoRewriteApplyListActivityHelper extends ActivityHelper{
    public IniInfoRewriteApplyListActivityHelper() {
        super("detection$ini_info_rewrite_apply_list");
    }

}
