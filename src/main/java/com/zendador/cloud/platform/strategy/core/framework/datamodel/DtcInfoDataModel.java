package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the DTCs read for one DTC type, the selected DTC with its freeze frames and extended
 * data, and the service pages (functions, fault phenomena, parts) looked up for it.
 */
public class DtcInfoDataModel extends DefaultDataModel {

    private DtcType selectedDtcType;
    private List<DtcInfoEntity> dtcItems;
    private String selectedItemId;
    private DtcInfoEntity selectedItem;
    private List<FreezeFrameInfoEntity> freezeFrames;
    private List<XsetInfoEntity> xsets;

    private List<PartsAndFailureModeBean> partsBean;
    private List<DtcFunctionBean> dtcFunctionBean;
    private List<DtcFaultPhenomenaBean> dtcFaultPhenomenaBean;

    public DtcType getSelectedDtcType() {
        return selectedDtcType;
    }

    public void setSelectedDtcType(DtcType selectedDtcType) {
        this.selectedDtcType = selectedDtcType;
    }

    /**
     * The type name of the selected DTC type, as DtcType.valueOfTypeName reads it back; null when
     * no type is selected.
     */
    public String getDtcStyle() {
        return selectedDtcType != null ? selectedDtcType.getTypeName() : null;
    }

    /**
     * The DTCs as last set; null after a clear.
     */
    public List<DtcInfoEntity> getDtcItems() {
        return dtcItems;
    }

    public void setDtcItems(List<DtcInfoEntity> dtcItems) {
        this.dtcItems = dtcItems;
    }

    /**
     * The same DTCs, but an empty list instead of null, for lookups.
     */
    public List<DtcInfoEntity> getSource() {
        return dtcItems != null ? dtcItems : new ArrayList<DtcInfoEntity>();
    }

    public String getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(String selectedItemId) {
        this.selectedItemId = selectedItemId;
    }

    public DtcInfoEntity getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(DtcInfoEntity selectedItem) {
        this.selectedItem = selectedItem;
    }

    public List<FreezeFrameInfoEntity> getFreezeFrames() {
        return freezeFrames;
    }

    public void setFreezeFrames(List<FreezeFrameInfoEntity> freezeFrames) {
        this.freezeFrames = freezeFrames;
    }

    public List<XsetInfoEntity> getXsets() {
        return xsets;
    }

    public void setXsets(List<XsetInfoEntity> xsets) {
        this.xsets = xsets;
    }

    public List<PartsAndFailureModeBean> getPartsBean() {
        return partsBean;
    }

    public void setPartsBean(List<PartsAndFailureModeBean> partsBean) {
        this.partsBean = partsBean;
    }

    public List<DtcFunctionBean> getDtcFunctionBean() {
        return dtcFunctionBean;
    }

    public void setDtcFunctionBean(List<DtcFunctionBean> dtcFunctionBean) {
        this.dtcFunctionBean = dtcFunctionBean;
    }

    public List<DtcFaultPhenomenaBean> getDtcFaultPhenomenaBean() {
        return dtcFaultPhenomenaBean;
    }

    public void setDtcFaultPhenomenaBean(List<DtcFaultPhenomenaBean> dtcFaultPhenomenaBean) {
        this.dtcFaultPhenomenaBean = dtcFaultPhenomenaBean;
    }
}
