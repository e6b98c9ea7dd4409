package com.zendador.cloud.platform.strategy.core.bean;

/**
 * An ECU checked by the annual survey: what it is and the CALID, CVN and VIN it reported.
 */
public class EcuSummary {

    private String model;
    private String name;
    private String type;
    private String dtcTypes;
    private String calId;
    private String cvn;
    private String vin;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * For the numeric assembly style of a vehicle ECU.
     */
    public void setType(int type) {
        this.type = String.valueOf(type);
    }

    /**
     * The ECU's DTC style, the text the DTC types are derived from.
     */
    public String getDtcTypes() {
        return dtcTypes;
    }

    public void setDtcTypes(String dtcTypes) {
        this.dtcTypes = dtcTypes;
    }

    public String getCalId() {
        return calId;
    }

    public void setCalId(String calId) {
        this.calId = calId;
    }

    public String getCvn() {
        return cvn;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
