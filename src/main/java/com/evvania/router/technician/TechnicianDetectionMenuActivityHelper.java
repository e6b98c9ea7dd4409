/*
 * Hands ActivityHelper "detection$menu$vehicle", which the initializer maps to
 * TechnicianDetectionMenuActivity; no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 菜单页面
 */
public class TechnicianDetectionMenuActivityHelper extends ActivityHelper {
    public TechnicianDetectionMenuActivityHelper() {
        super("detection$menu$vehicle");
    }
}
