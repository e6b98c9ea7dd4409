/*
 * Hands ActivityHelper "detection$eol_offline", which the initializer maps to
 * SihEolRewriteOfflineActivity; no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * Eol 重写（车）界面
 */
public class SihEolRewriteOfflineActivityHelper extends ActivityHelper{
    public SihEolRewriteOfflineActivityHelper() {
        super("detection$eol_offline");
    }

}
