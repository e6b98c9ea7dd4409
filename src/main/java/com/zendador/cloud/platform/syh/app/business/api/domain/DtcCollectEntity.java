/*
 * Record pairing vehicle and ECU description strings, a type code and name, and a diagnosis time
 * with a list of DtcItemCollectEntity items. It extends BaseTableEntity and carries a @Table name.
 * Every scalar field carries a @Column name string, while the item list carries none. All
 * accessors store and return values unchanged, so any formatting or validation is left to the code
 * that fills the record.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import java.util.ArrayList;
import java.util.List;

@Table("sih_dtc_collect_")
public class DtcCollectEntity extends BaseTableEntity {

    /**
     * Plain long with no initializer, so it reads 0 until setId is called; nothing in this class
     * assigns or checks it.
     */
    @Column("id")
    long                        id;

    @Column("car_van_")
    String                      carVan;
    @Column("car_vin_")
    String                      carVin;
    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    @Column("diagnosis_time_")
    String                      diagnosisTime;
    @Column("ecu_model")
    String                      ecuModel;
    @Column("ecu_name")
    String                      ecuName;
    @Column("ecu_series")
    String                      ecuSeries;
    @Column("type_code_")
    String                      typeCode;
    @Column("type_name")
    String                      typeName;
    /**
     * Typed as a single String despite the plural name; the format of its content is set by
     * whatever code fills it.
     */
    @Column("vehicleInfoEntities")
    String                      vehicleInfoEntities; // 车辆信息
    List<DtcItemCollectEntity>  info                        = new ArrayList<>();

    public String getVehicleInfoEntities() {
        return vehicleInfoEntities;
    }

    public void setVehicleInfoEntities(String vehicleInfoEntities) {
        this.vehicleInfoEntities = vehicleInfoEntities;
    }

    public String getDiagnosisTime() {
        return diagnosisTime;
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public String getCarVin() {
        return carVin;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<DtcItemCollectEntity> getInfo() {
        return info;
    }

    public void setInfo(List<DtcItemCollectEntity> info) {
        this.info = info;
    }

    public String getCarVan() {
        return carVan;
    }

    public void setCarVan(String carVan) {
        this.carVan = carVan;
    }
}
