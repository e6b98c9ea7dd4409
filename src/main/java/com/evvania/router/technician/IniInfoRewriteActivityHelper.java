/*
 * Hands ActivityHelper the key mapped to IniInfoRewriteActivity, which also answers to
 * "SihIniInfoRewritePnl".
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * Ini数据重写界面
 */
public class IniInfoRewriteActivityHelper extends ActivityHelper {
    public IniInfoRewriteActivityHelper() {
        super("detection$ini_info_rewrite");
    }


}
