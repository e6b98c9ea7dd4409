/*
 * Holds a list of IniInfoEntity items, the same permission-dependent filtered view as the other
 * item models, and a sid-to-value map. valueMap is filled only by traversalValue, which reads the
 * filtered list. getDefaultValueBySid therefore returns null for every sid until traversalValue
 * has run after setInfos.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.IniInfoItemFilterImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IniInfoDataModel extends DefaultDataModel {
    @SerializedName("infos")
    private AccessList<IniInfoEntity> source;

    @GsonIgnore
    private List<IniInfoEntity> target;

    @GsonIgnore
    private Map<Integer, String> valueMap = new HashMap<>();
    private Map<Integer, String> values;

    public AccessList<IniInfoEntity> getSource() {
        if (source == null) {
            source = new AccessArrayList<IniInfoEntity>();
        }
        return source;
    }

    public List<IniInfoEntity> getInfos() {
        if (!hasSecurityPermission()) {
            return getSource();
        }

        if (Check.isEmpty(target)) {
            target = getSource().filter(IniInfoItemFilterImpl.FILTER, getReadSecurityLevel());
        }
        return target;
    }

    /**
     * valueMap is not touched here; call traversalValue afterwards to refresh the defaults.
     */
    public void setInfos(List<IniInfoEntity> infos) {
        this.target = null;
        getSource().clear();
        getSource().addAll(infos);
    }

    public void traversalValue() {
        // Replaces the map rather than clearing it, so a map obtained earlier from getValueMap
        // keeps its old entries. Items hidden by the filter get no entry, and for a repeated sid
        // the last value wins.
        valueMap = new HashMap<>();
        if (getInfos() != null) {
            for (IniInfoEntity iniInfoEntity : getInfos()) {
                valueMap.put(iniInfoEntity.sid, iniInfoEntity.value);
            }
        }
    }

    public Map<Integer, String> getValueMap() {
        return valueMap;
    }

    public String getDefaultValueBySid(int sid) {
        return getValueMap().get(sid);
    }

    public Map<Integer, String> getValues() {
        return values;
    }

    public void setValues(Map<Integer, String> values) {
        this.values = values;
    }
}
