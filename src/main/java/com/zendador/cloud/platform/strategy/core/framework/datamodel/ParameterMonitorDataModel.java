/*
 * Holds a time value and two lists of ParameterMonitorInfoItemEntity, source and infos, with a
 * sid-to-value map built from infos and a sid-to-Boolean switch map. getValueMap builds the value
 * map lazily through traversalValue. Callers fill switchMap through getSwitchMap, and isOn reads
 * it.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterMonitorDataModel extends DefaultDataModel {

    private Long time;
    private List<ParameterMonitorInfoItemEntity> source;
    private List<ParameterMonitorInfoItemEntity> infos;

    @GsonIgnore
    private Map<Integer, String> valueMap = new HashMap<>();

    @GsonIgnore
    private Map<Integer, Boolean> switchMap = new HashMap<>();

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public List<ParameterMonitorInfoItemEntity> getSource() {
        return source;
    }

    public void setSource(List<ParameterMonitorInfoItemEntity> source) {
        this.source = source;
    }

    public List<ParameterMonitorInfoItemEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<ParameterMonitorInfoItemEntity> infos) {
        this.infos = infos;
    }

    public void traversalValue() {
        valueMap = new HashMap<>();
        // Reads infos only, so items present only in source never get a value entry.
        if (this.infos != null) {
            for (ParameterMonitorInfoItemEntity parameterMonitorInfoItemEntity : this.infos) {
                valueMap.put(parameterMonitorInfoItemEntity.sid, parameterMonitorInfoItemEntity.value);
            }
        }
    }

    public Map<Integer, String> getValueMap() {
        // Rebuilds only while the map is empty. After setInfos with new items, the old values stay
        // until traversalValue is called explicitly. With null or empty infos, every call rebuilds
        // again.
        if (Check.isEmpty(valueMap)) {
            traversalValue();
        }
        return valueMap;
    }

    public String getDefaultValueBySid(int sid) {
        return getValueMap().get(sid);
    }
 
    public Map<Integer, Boolean> getSwitchMap() {
        return switchMap;
    }

    public boolean isOn(int sid) {
        // True only when the stored value is the shared Boolean.TRUE instance, which autoboxing
        // and Boolean.valueOf return; a missing sid gives null and so false.
        return getSwitchMap().get(sid) == Boolean.TRUE;
    }
}
