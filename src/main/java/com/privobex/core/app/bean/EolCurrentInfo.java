/*
 * Holds six string fields, each with its own getter and setter; the field names are abbreviations
 * explained in the comment above them. Every field starts as null, and nothing here checks, trims
 * or converts the values, so callers must handle null and any parsing themselves.
 */
package com.privobex.core.app.bean;

public class EolCurrentInfo {
    // csfsjz: 车身参数
    // zdych: 照相通道
    // qdqjsb: 启动器件商标
    // mzmc: 模组名称
    // bz: 标注
    // ltbj: 轮胎半径
    private String qdqjsb;
    private String mzmc;
    private String ltbj;
    private String bz;
    private String zdych;
    private String csfsjz;

    public String getQdqjsb() {
        return qdqjsb;
    }

    public void setQdqjsb(String qdqjsb) {
        this.qdqjsb = qdqjsb;
    }

    public String getMzmc() {
        return mzmc;
    }

    public void setMzmc(String mzmc) {
        this.mzmc = mzmc;
    }

    public String getLtbj() {
        return ltbj;
    }

    public void setLtbj(String ltbj) {
        this.ltbj = ltbj;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getZdych() {
        return zdych;
    }

    public void setZdych(String zdych) {
        this.zdych = zdych;
    }

    public String getCsfsjz() {
        return csfsjz;
    }

    public void setCsfsjz(String csfsjz) {
        this.csfsjz = csfsjz;
    }
}
