/*
 * Hands ActivityHelper the key "app$carbox_connect", which the initializer maps to
 * SihCarBoxConnectActivity.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 车辆盒子连接界面
 */
public class SihCarBoxConnectActivityHelper extends ActivityHelper{
    public SihCarBoxConnectActivityHelper() {
        super("app$carbox_connect");
    }
}
