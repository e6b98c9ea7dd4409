/*
 * Holds lists of DtcInfoEntity and VehicleInfoEntity, the selected DTC item or items, an Integer
 * assembly style and a reading flag. Apart from isReading, each accessor only stores or returns
 * its field, so no field is derived from another.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public class OneKeyDiagnoseDataModel extends DefaultDataModel {
    private List<DtcInfoEntity> dtcItems;
    private Integer selectedAssemblyStyle;
    private List<DtcInfoEntity> selectedDtcItems;
    private DtcInfoEntity selectedDtcItem;

    /**
     * Boxed so it stays null until setReading is first called, and isReading reports that null as
     * false.
     */
    private Boolean isReading;

    private List<VehicleInfoEntity> vehicleInfoEntities;

    public List<DtcInfoEntity> getDtcItems() {
        return dtcItems;
    }

    /**
     * The caller's list is kept by reference rather than copied, so later changes the caller makes
     * to it show through this model.
     */
    public void setDtcItems(List<DtcInfoEntity> dtcItems) {
        this.dtcItems = dtcItems;
    }

    public Integer getSelectedAssemblyStyle() {
        return selectedAssemblyStyle;
    }

    public void setSelectedAssemblyStyle(Integer selectedAssemblyStyle) {
        this.selectedAssemblyStyle = selectedAssemblyStyle;
    }

    public List<DtcInfoEntity> getSelectedDtcItems() {
        return selectedDtcItems;
    }

    public void setSelectedDtcItems(List<DtcInfoEntity> selectedDtcItems) {
        this.selectedDtcItems = selectedDtcItems;
    }

    public DtcInfoEntity getSelectedDtcItem() {
        return selectedDtcItem;
    }

    public void setSelectedDtcItem(DtcInfoEntity dtcItem) {
        this.selectedDtcItem = dtcItem;
    }

    public boolean isReading() {
        // Boolean.TRUE.equals avoids unboxing a null field, which would throw
        // NullPointerException.
        return Boolean.TRUE.equals(this.isReading);
    }

    public void setReading(boolean isReading) {
        this.isReading = isReading;
    }

    public List<VehicleInfoEntity> getVehicleInfoEntities() {
        return vehicleInfoEntities;
    }

    public void setVehicleInfoEntities(List<VehicleInfoEntity> vehicleInfoEntities) {
        this.vehicleInfoEntities = vehicleInfoEntities;
    }
}
