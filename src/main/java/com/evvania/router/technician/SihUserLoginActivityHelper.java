/*
 * Hands ActivityHelper "user$login", which the initializer maps to SihUserLoginActivity; no
 * extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 用户登录界面
 */
public class SihUserLoginActivityHelper extends ActivityHelper{
    public SihUserLoginActivityHelper() {
        super("user$login");
    }
}
