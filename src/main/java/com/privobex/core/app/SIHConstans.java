/*
 * String constants shared through an interface, whose fields are implicitly public, static and
 * final, so every class that refers to them uses one spelling of each label and key.
 */
package com.privobex.core.app;

public interface SIHConstans {
    String LABEL_LEIDA = "雷达标定";
    String LABEL_SHEXIANGTOU = "摄像头标定";
    String LABEL_SELF_LEARNING = "zixuexi";
    String SP_TARGET = "target";
    String LABEL_AFTER_CALIBRATION_PARAM = "standarded_param#";
    // 雷达标定
    String CALIBRATION_ITEM_BY_USER = "calibration_item_by_user";
    String CURRENT_SELECTED_CALIBRATION_ITEM = "current_selected_calibration_item";
    String SP_CODING_DATA = "sp_coding_data";
    String SP_CALIBRATION_ITEM_NAME = "calibration_item_name";
    String SP_IS_SHOW_CALIBRATION = "sp_is_show_calibration";
}
