/*
 * Hands ActivityHelper "user$detail", which the initializer maps to SihUserInfoActivity; no
 * extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 用户信息界面
 */
public class SihUserInfoActivityHelper extends ActivityHelper{
    public SihUserInfoActivityHelper() {
        super("user$detail");
    }

}
