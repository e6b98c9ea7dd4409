package com.privobex.core.app.bean;

/**
 * The outcome of a dynamic calibration, posted to the parameter page: whether it succeeded and the
 * parameter text collected while it ran.
 */
public class CalibrationAfterParamBean {

    private boolean success;
    private String paramInfo;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getParamInfo() {
        return paramInfo;
    }

    public void setParamInfo(String paramInfo) {
        this.paramInfo = paramInfo;
    }
}
