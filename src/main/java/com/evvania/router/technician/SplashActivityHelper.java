/*
 * Hands ActivityHelper "app$splash", which the initializer maps to SplashActivity; no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 启动页
 */
public class SplashActivityHelper  extends ActivityHelper {

    public SplashActivityHelper() {
        super("app$splash");
    }
}
