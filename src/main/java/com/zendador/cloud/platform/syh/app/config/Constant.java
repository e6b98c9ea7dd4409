/*
 * Shared app constants: audit status codes, a map from two ECU type names to zip file names, and a
 * lookup that turns a part-car code into a label read from the application context's resources.
 */
package com.zendador.cloud.platform.syh.app.config;

import com.zendador.cloud.platform.syh.R;
import com.privobex.core.app.utils.ApplicationContextHelper;

import java.util.HashMap;
import java.util.Map;

public final class Constant {

    /**
     * 待审核
     */
    public static final int AUDITING_TO_AUDIT = 0;

    /**
     * 已通过
     */
    public static final int AUDITING_APPROVED = 1;

    /**
     * 已拒绝
     */
    public static final int AUDITING_REFUSED = -1;

    /**
     * Public mutable map filled once in the static block; both keys also appear in
     * TechnicianUserPermissionConfig.KaiLongEcuTypes.
     */
    public static final Map<String, String> vehicleModelMap = new HashMap<>();

    static {
        vehicleModelMap.put("kailongdcu", "kailongdcu.zip");
        vehicleModelMap.put("kailongdpu", "kailongdpu.zip");
    }

    /**
     * Starts from the unknown label and replaces it only for codes "0", "1" and "2". Any other
     * code, such as "3", returns the unknown label. A null code throws NullPointerException at the
     * switch.
     */
    public static String getPartCarName(String code) {
        String partCar = ApplicationContextHelper.getApplicationContext().getResources().getString(R.string.car_brush_apply_add_checkbox_label_part_car_unknown);
        switch (code) {
            case "0":
                partCar = ApplicationContextHelper.getApplicationContext().getResources().getString(R.string.car_brush_apply_add_checkbox_label_part_car_no_part_car);
                break;
            case "1":
                partCar = ApplicationContextHelper.getApplicationContext().getResources().getString(R.string.car_brush_apply_add_checkbox_label_part_car_shanghai);
                break;
            case "2":
                partCar = ApplicationContextHelper.getApplicationContext().getResources().getString(R.string.car_brush_apply_add_checkbox_label_part_car_changsha);
                break;
            default:
                break;
        }
        return partCar;
    }
}
