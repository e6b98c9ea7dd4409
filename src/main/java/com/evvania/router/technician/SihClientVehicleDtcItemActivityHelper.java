/*
 * Hands ActivityHelper the key mapped to SihClientVehicleDtcItemActivity; unlike the diagnosis
 * item helper, it adds no extras.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 一键诊断
 */
public class SihClientVehicleDtcItemActivityHelper extends ActivityHelper{
    public SihClientVehicleDtcItemActivityHelper() {
        super("detection$one_key$dtc_item");
    }


}
