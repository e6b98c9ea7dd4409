/*
 * Plain holder for a single van string with a getter and setter.
 */
package com.privobex.core.app.bean;

/**
 * 车型信息
 **/
public class CurrentVehicleModel {
    private String van;

    public String getVan() {
        return van;
    }

    public void setVan(String van) {
        this.van = van;
    }
}
