package com.zendador.cloud.platform.sdk.carbox.core;

import android.support.annotation.StringRes;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * Result codes of the car box. The box answers every call with one of the box codes; the SDK adds
 * its own codes for problems met while reading the box's JSON result file.
 */
public enum ErrorCode {
    OK(0, R.string.carbox_error_ok),
    /**
     * Fallback for any code this SDK does not know.
     */
    AN_UNKNOWN_ERROR(-1, R.string.carbox_error_unknown),
    NOT_INITIALIZED(-2, R.string.carbox_error_not_initialized),
    BOX_NOT_CONNECTED(-3, R.string.carbox_error_box_not_connected),
    ECU_NOT_CONNECTED(-4, R.string.carbox_error_ecu_not_connected),
    ECU_NOT_FOUND(-5, R.string.carbox_error_ecu_not_found),
    INVALID_PARAMETER(-6, R.string.carbox_error_invalid_parameter),
    FILE_NOT_FOUND(-7, R.string.carbox_error_file_not_found),
    NOT_SUPPORTED(-8, R.string.carbox_error_not_supported),
    /**
     * The call does not fit the box's current state, e.g. reading monitor values that were never
     * started.
     */
    INVALID_STATE(-9, R.string.carbox_error_invalid_state),
    JSON_FILE_IS_NULL(-101, R.string.carbox_error_json_file_is_null),
    JSON_FORMAT_ERROR(-102, R.string.carbox_error_json_format_error);

    private final int code;
    @StringRes
    private final int desc;

    ErrorCode(int code, @StringRes int desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Unknown codes map to AN_UNKNOWN_ERROR.
     */
    public static ErrorCode parseCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return AN_UNKNOWN_ERROR;
    }

    public boolean isSuccessful() {
        return this == OK;
    }

    public int getCode() {
        return code;
    }

    /**
     * The string resource describing this code to the user.
     */
    @StringRes
    public int getDesc() {
        return desc;
    }
}
