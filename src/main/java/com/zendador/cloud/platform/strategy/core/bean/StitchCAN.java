package com.zendador.cloud.platform.strategy.core.bean;

/**
 * A CAN pin pair of the OBD connector: the CAN high and CAN low pin.
 */
public class StitchCAN {

    private String highCan;
    private String lowCan;

    public StitchCAN(String highCan, String lowCan) {
        this.highCan = highCan;
        this.lowCan = lowCan;
    }

    public String getHighCan() {
        return highCan;
    }

    public String getLowCan() {
        return lowCan;
    }
}
