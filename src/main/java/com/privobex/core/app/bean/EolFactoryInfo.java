/*
 * Carries factory calibration data as plain fields, each with one getter and one setter, and does
 * no validation or conversion. Numeric quantities such as the axle ratio, pulse coefficient, tire
 * radius and worm ratio are kept as strings, as is the date, so parsing is left to callers.
 */
package com.privobex.core.app.bean;

/**
 * 出厂信息 处理数据结构
 **/
public class EolFactoryInfo {
    // van: 变速器配置信息   车身配置+牵引代
    // configuration: 变速器配置信息 波特率+通道
    // date: 标定日期
    // axleRatio: 主减速比
    // pulse: 脉冲系数(转速)
    // tireRadius: 轮胎半径
    // wormRatio: 蜗轮比

    private String van;
    /**
     * Typed as Object rather than String, so it holds whatever structure is assigned or
     * deserialized, and callers must check its type before use.
     */
    private Object configuration;
    private String date;
    private String axleRatio;
    private String pulse;
    private String tireRadius;
    private String wormRatio;

    public String getVan() {
        return van;
    }

    public void setVan(String van) {
        this.van = van;
    }

    public Object getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Object configuration) {
        this.configuration = configuration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAxleRatio() {
        return axleRatio;
    }

    public void setAxleRatio(String axleRatio) {
        this.axleRatio = axleRatio;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getTireRadius() {
        return tireRadius;
    }

    public void setTireRadius(String tireRadius) {
        this.tireRadius = tireRadius;
    }

    public String getWormRatio() {
        return wormRatio;
    }

    public void setWormRatio(String wormRatio) {
        this.wormRatio = wormRatio;
    }
}
