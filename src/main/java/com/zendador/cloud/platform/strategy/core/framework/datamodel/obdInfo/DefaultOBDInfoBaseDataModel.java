package com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one OBD info module page: what it reads (classify), how (single read or loop), the
 * parameter lists offered, filtered and monitored (empty until set), and the values read last.
 */
public class DefaultOBDInfoBaseDataModel extends DefaultDataModel {

    private String fuelType;
    private String classify;
    private OBDInfoKey.ReadMethod readMethod;
    private Boolean looping;
    /**
     * The parameters offered in the filter menu.
     */
    private List<ValueFormData> paramList = new ArrayList<>();
    /**
     * The parameters picked in the filter menu.
     */
    private List<ValueFormData> filterParamList = new ArrayList<>();
    /**
     * The parameters read and shown.
     */
    private List<ValueFormData> monitorParamList = new ArrayList<>();
    /**
     * All parameters of the page before filtering.
     */
    private List<ValueFormData> rowParamList = new ArrayList<>();
    /**
     * The values of the last read.
     */
    private List<ValueFormData> valueList;

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public OBDInfoKey.ReadMethod getReadMethod() {
        return readMethod;
    }

    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        this.readMethod = readMethod;
    }

    /**
     * Null counts as not looping.
     */
    public boolean isLooping() {
        return Boolean.TRUE.equals(looping);
    }

    public void setLooping(Boolean looping) {
        this.looping = looping;
    }

    public List<ValueFormData> getParamList() {
        return paramList;
    }

    public void setParamList(List<ValueFormData> paramList) {
        this.paramList = paramList;
    }

    public List<ValueFormData> getFilterParamList() {
        return filterParamList;
    }

    public void setFilterParamList(List<ValueFormData> filterParamList) {
        this.filterParamList = filterParamList;
    }

    public List<ValueFormData> getMonitorParamList() {
        return monitorParamList;
    }

    public void setMonitorParamList(List<ValueFormData> monitorParamList) {
        this.monitorParamList = monitorParamList;
    }

    public List<ValueFormData> getRowParamList() {
        return rowParamList;
    }

    public void setRowParamList(List<ValueFormData> rowParamList) {
        this.rowParamList = rowParamList;
    }

    public List<ValueFormData> getValueList() {
        return valueList;
    }

    public void setValueList(List<ValueFormData> valueList) {
        this.valueList = valueList;
    }
}
