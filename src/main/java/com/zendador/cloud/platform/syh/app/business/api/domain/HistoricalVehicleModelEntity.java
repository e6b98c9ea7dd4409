/*
 * Record holding a long user id and three strings (a van code, a vehicle model and a data string)
 * under a @Table name, extending BaseTableEntity; the accessors pass values through unchanged.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("historical_vehicle_model")
public class HistoricalVehicleModelEntity extends BaseTableEntity {

    private long userId;
    private String vanCode;
    private String vehicleModel;
    /**
     * Free-form text whose format is fixed by the code that writes it, not here.
     */
    private String data;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getVanCode() {
        return vanCode;
    }

    public void setVanCode(String vanCode) {
        this.vanCode = vanCode;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
