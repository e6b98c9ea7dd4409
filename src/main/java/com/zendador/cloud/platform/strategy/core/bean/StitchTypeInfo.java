package com.zendador.cloud.platform.strategy.core.bean;

/**
 * The OBD connector chosen for a connection, kept in the target preferences under
 * "stitch_group": its type (0 CAN, other values K line, -1 none) and the pins, e.g. "6,14".
 */
public class StitchTypeInfo {

    private int stitchType = -1;
    private String params = "";

    public StitchTypeInfo() {
    }

    public StitchTypeInfo(int stitchType, String params) {
        this.stitchType = stitchType;
        this.params = params;
    }

    public int getStitchType() {
        return stitchType;
    }

    public void setStitchType(int stitchType) {
        this.stitchType = stitchType;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
