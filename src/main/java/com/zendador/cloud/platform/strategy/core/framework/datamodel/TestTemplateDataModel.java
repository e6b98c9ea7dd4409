/*
 * Holds parameter data for a test template: the full parameter list with a sid lookup, the
 * template's items (serialized as parameterItems) with a permission-filtered cache, and separate
 * selections of parameters and curves with count limits. Getters replace null collections with new
 * empty ones instead of returning null. The getSelectedTarget methods filter a selection through
 * TestTemplateItemFilterImpl at the read security level when hasSecurityPermission is true.
 * clearParameterItems resets items, selections, the select-all flag and the template name, and
 * keeps allParameters, its map and both limits.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.TestTemplateItemFilterImpl;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestTemplateDataModel extends DefaultDataModel {

    @GsonIgnore
    private List<ParameterItemModel> allParameters = new ArrayList<>();

    @GsonIgnore
    private Map<Integer, ParameterItemModel> parameterItemModelMap = new HashMap<>();

    @SerializedName("parameterItems")
    private AccessList<ParameterItemModel> source = new AccessArrayList<>();

    @GsonIgnore
    private List<ParameterItemModel> target = new ArrayList<>();

    /**
     * Both selections are AccessLists so the target getters can filter them, but their plain
     * getters expose them only as List.
     */
    @GsonIgnore
    private AccessList<ParameterItemModel> selectedParamItems = new AccessArrayList<>();

    @GsonIgnore
    private AccessList<ParameterItemModel> selectedCurveItems = new AccessArrayList<>();

    private String selectedTestTemplateName;

    private Boolean selectAll;

    @ClearIgnore
    @GsonIgnore
    private int maxParamNum = Integer.MAX_VALUE - 1;

    @ClearIgnore
    @GsonIgnore
    private int maxCurveNum = 4;

    private Integer sid;
    private Boolean selected;
    private String templateName;
    private String parameterIds; // 列表选择框
    private String curveIds; // 曲线选择框

    public void clearParameterItems() {
        // With permission this first clears the cached filtered list, so the next
        // getParameterItems filters the now-empty source again; without permission it clears
        // source itself, and the following line clears it again.
        this.getParameterItems().clear();
        this.getSource().clear();
        this.getSelectedParamItems().clear();
        this.getSelectedCurveItems().clear();
        this.setSelectAll(false);
        this.setSelectedTestTemplateName(null);
    }

    public List<ParameterItemModel> getAllParameters() {
        // After setAllParameters(null), this returns a new modifiable empty list rather than an
        // unmodifiable one.
        if (allParameters == null) {
            allParameters = new ArrayList<ParameterItemModel>();
        }
        return allParameters;
    }

    /**
     * Stores an unmodifiable copy, so the list returned by getAllParameters cannot be changed
     * afterwards. The sid map is rebuilt from the argument, and the later entry wins for a
     * duplicate sid. A null list clears both.
     */
    public void setAllParameters(List<ParameterItemModel> allParameters) {
        this.allParameters = allParameters == null ? null : Collections.unmodifiableList(new ArrayList<ParameterItemModel>(allParameters));
        getParameterItemModelMap().clear();
        if (allParameters != null) {
            for (ParameterItemModel parameterItemModel : allParameters) {
                parameterItemModelMap.put(parameterItemModel.sid, parameterItemModel);
            }
        }
    }

    public Map<Integer, ParameterItemModel> getParameterItemModelMap() {
        // An empty map counts as unbuilt and is rebuilt from allParameters. setAllParameters calls
        // this getter before clearing, so an empty map is first rebuilt from the old list and then
        // cleared.
        if ((parameterItemModelMap == null || parameterItemModelMap.size() == 0)) {
            parameterItemModelMap = new HashMap<>();
            if (allParameters != null) {
                for (ParameterItemModel parameterItemModel : allParameters) {
                    parameterItemModelMap.put(parameterItemModel.sid, parameterItemModel);
                }
            }
        }
        return parameterItemModelMap;
    }

    public AccessList<ParameterItemModel> getSource() {
        if (source == null) {
            source = new AccessArrayList<>();
        }
        return source;
    }

    /**
     * Same permission rule as the other item models: the live source list without permission,
     * otherwise a cached filtered list that is filtered again whenever the cache is empty.
     */
    public List<ParameterItemModel> getParameterItems() {
        if (!hasSecurityPermission()) {
            return getSource();
        }

        if (Check.isEmpty(target)) {
            target = getSource().filter(TestTemplateItemFilterImpl.FILTER, getReadSecurityLevel());
        }
        return target;
    }

    /**
     * Drops the cache so the next getParameterItems filters the new items; the parameter and curve
     * selections are left unchanged.
     */
    public void setParameterItems(List<ParameterItemModel> items) {
        this.target = null;
        getSource().clear();
        getSource().addAll(items);
    }


    public String getSelectedTestTemplateName() {
        return selectedTestTemplateName;
    }

    public void setSelectedTestTemplateName(String type) {
        this.selectedTestTemplateName = type;
    }

    public Boolean getSelectAll() {
        return selectAll;
    }

    public void setSelectAll(Boolean value) {
        this.selectAll = value;
    }

    public List<ParameterItemModel> getSelectedParamItems() {
        if (selectedParamItems == null) {
            selectedParamItems = new AccessArrayList<>();
        }
        return selectedParamItems;
    }

    public List<ParameterItemModel> getSelectedTargetParamItems() {
        if (selectedParamItems == null) {
            selectedParamItems = new AccessArrayList<>();
        }

        if (!hasSecurityPermission()) {
            return selectedParamItems;
        }

        // The filter runs on every call and nothing is cached, unlike getParameterItems.
        return selectedParamItems.filter(TestTemplateItemFilterImpl.FILTER, getReadSecurityLevel());
    }

    public List<ParameterItemModel> getSelectedCurveItems() {
        if (selectedCurveItems == null) {
            selectedCurveItems = new AccessArrayList<>();
        }
        return selectedCurveItems;
    }

    public List<ParameterItemModel> getSelectedTargetCurveItems() {
        if (selectedCurveItems == null) {
            selectedCurveItems = new AccessArrayList<>();
        }

        if (!hasSecurityPermission()) {
            return selectedCurveItems;
        }

        return selectedCurveItems.filter(TestTemplateItemFilterImpl.FILTER, getReadSecurityLevel());
    }

    public int getMaxParamNum() {
        return maxParamNum;
    }

    public void setMaxParamNum(int maxParamNum) {
        this.maxParamNum = maxParamNum;
    }

    public boolean isExceedMaxParamNum() {
        // True once the count reaches the limit: with the limit at 3 and three items selected, it
        // already returns true.
        return getSelectedParamItems().size() >= maxParamNum;
    }

    public int getMaxCurveNum() {
        return maxCurveNum;
    }

    public void setMaxCurveNum(int maxCurveNum) {
        this.maxCurveNum = maxCurveNum;
    }

    public boolean isExceedMaxCurveNum() {
        return getSelectedCurveItems().size() >= maxCurveNum;
    }


    public Integer getSid() {
        return sid;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getParameterIds() {
        return parameterIds;
    }

    public void setParameterIds(String parameterIds) {
        this.parameterIds = parameterIds;
    }

    public String getCurveIds() {
        return curveIds;
    }

    public void setCurveIds(String curveIds) {
        this.curveIds = curveIds;
    }
}
