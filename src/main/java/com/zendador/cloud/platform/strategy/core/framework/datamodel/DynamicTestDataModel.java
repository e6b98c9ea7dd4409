/*
 * Holds the state for a dynamic test: a list of DynamicInfoEntity items, a sid-keyed lookup over
 * them, the selected term and ids, entered values and input, an action and status code,
 * notification texts and progress. Items are stored in an AccessList that Gson reads and writes
 * under the key infos. getInfos returns either that list or a cached copy filtered by
 * DynamicTestItemFilterImpl at the read security level, depending on hasSecurityPermission.
 * Replacing items through setInfos resets the cache and the sid map together, while editing the
 * list from getSource resets neither.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.filter.DynamicTestItemFilterImpl;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicTestDataModel extends DefaultTestDataModel {

    /**
     * Neither status string is read or written anywhere in this class, and statusCode below is a
     * separate int.
     */
    public static final String STATUS_SUCCESS = "Success";
    public static final String STATUS_FAILURE = "Failure";
    @SerializedName("infos")
    private AccessList<DynamicInfoEntity> source;
    @GsonIgnore
    private List<DynamicInfoEntity> target;

    @GsonIgnore
    private Map<Integer, DynamicInfoEntity> dynamicInfoMap = new HashMap<>();
    private Map<Integer, String> values;
    private Integer selectedDynamicTestTermSid;
    private DynamicInfoEntity selectedTerm;
    private DynamicInfoEntity dynamicInfoEntity;
    private Integer selectedTestTermId;

    private int action;
    private String input;
    private int statusCode;

    private String notificationMessage;
    private String positiveText;
    private String negativeText;

    private UpdateProgressInfoEntity progress;

    public AccessList<DynamicInfoEntity> getSource() {
        if (source == null) {
            source = new AccessArrayList<DynamicInfoEntity>();
        }
        return source;
    }

    /**
     * Without permission this returns the live source list, so changes to the result change the
     * model. With permission the filter runs once and is cached, but because the check is
     * Check.isEmpty, a filter that keeps nothing runs again on every call.
     */
    public List<DynamicInfoEntity> getInfos() {
        if (!hasSecurityPermission()) {
            return getSource();
        }

        if (Check.isEmpty(target)) {
            target = getSource().filter(DynamicTestItemFilterImpl.FILTER, getReadSecurityLevel());
        }
        return target;
    }

    /**
     * Items with sids 1, 2, 1 leave two map entries, with sid 1 pointing at the third item, while
     * source keeps all three. A null argument empties the map and source and drops the cache.
     */
    public void setInfos(List<DynamicInfoEntity> infos) {
        getDynamicInfoMap().clear();
        if (infos != null) {
            for (DynamicInfoEntity dynamicInfoEntity : infos) {
                dynamicInfoMap.put(dynamicInfoEntity.sid, dynamicInfoEntity);
            }
        }
        this.target = null;
        getSource().clear();
        if (infos != null) {
            getSource().addAll(infos);
        }
    }

    public Map<Integer, DynamicInfoEntity> getDynamicInfoMap() {
        // An empty map counts as unbuilt, so after an empty setInfos every call scans source
        // again; a populated map is not refreshed when source is changed through getSource.
        if ((dynamicInfoMap == null || dynamicInfoMap.size() == 0)) {
            dynamicInfoMap = new HashMap<>();
            if (getSource() != null) {
                for (DynamicInfoEntity dynamicInfoEntity : getSource()) {
                    dynamicInfoMap.put(dynamicInfoEntity.sid, dynamicInfoEntity);
                }
            }
        }
        return dynamicInfoMap;
    }

    public Integer getSelectedDynamicTestTermSid() {
        return selectedDynamicTestTermSid;
    }

    public void setSelectedDynamicTestTermSid(Integer selectedDynamicTestTermSid) {
        this.selectedDynamicTestTermSid = selectedDynamicTestTermSid;
    }

    public DynamicInfoEntity getSelectedTerm() {
        return selectedTerm;
    }

    public void setSelectedTerm(DynamicInfoEntity selectedTerm) {
        this.selectedTerm = selectedTerm;
    }

    public DynamicInfoEntity getDynamicInfoEntity() {
        return dynamicInfoEntity;
    }

    public void setDynamicInfoEntity(DynamicInfoEntity dynamicInfoEntity) {
        this.dynamicInfoEntity = dynamicInfoEntity;
    }

    public Integer getSelectedTestTermId() {
        return selectedTestTermId;
    }

    public void setSelectedTestTermId(Integer selectedTestTermId) {
        this.selectedTestTermId = selectedTestTermId;
    }

    public Map<Integer, String> getValues() {
        return values;
    }

    public void setValues(Map<Integer, String> values) {
        this.values = values;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setStatusCode(int code) {
        this.statusCode = code;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String message) {
        this.notificationMessage = message;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
    }

    public UpdateProgressInfoEntity getProgress() {
        return progress;
    }

    public void setProgress(UpdateProgressInfoEntity entity) {
        this.progress = entity;
    }
}
