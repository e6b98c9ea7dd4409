/*
 * Holds one history-data view: a title, the target's vin, a row and column helper, and a list of
 * CustomItemEntity items. setEntities replaces the contents of the source list. getEntities
 * returns either that raw list or a filtered list cached in target, chosen by the security and
 * role permission checks. Only utils and source carry serialized names, "rows_data" and "infos";
 * target is marked @GsonIgnore.
 */
package com.privobex.core.app.framework.datamodel;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.custom.CustomItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.privobex.core.app.collector.HistoryRowAndColumnData;
import com.privobex.core.business.security.filter.HistoryDataFilterImpl;

import java.util.ArrayList;
import java.util.List;

public class SihHistoryDataModel extends DefaultDataModel {

    @SerializedName(value = "rows_data")
    private HistoryRowAndColumnData utils = new HistoryRowAndColumnData();

    private String title;//通道名称
    /**
     * The vin is read once, when the model is constructed, from the stored DiagnoseEcuInfoCompat
     * target. It has no setter, so it keeps that value for the model's lifetime.
     */
    private String vin = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getVin();//车的vin码
    @SerializedName(value = "infos")
    private AccessList<CustomItemEntity> source;

    @GsonIgnore
    private List<CustomItemEntity> target;

    public HistoryRowAndColumnData getUtils() {
        return utils;
    }

    public void setUtils(HistoryRowAndColumnData utils) {
        this.utils = utils;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVin() {
        return vin;
    }

    public void setSource(AccessList<CustomItemEntity> source) {
        this.source = source;
    }

    public AccessList<CustomItemEntity> getSource() {
        // Lazily creates an empty AccessArrayList so getSource never returns null. getEntities and
        // setEntities both rely on this instead of checking for null.
        if (null == source) {
            source = new AccessArrayList<>();
        }
        return source;
    }

    //尝试初始数据
    public List<CustomItemEntity> getEntities() {
        // Without security permission no filtering happens: the raw source list instance itself is
        // returned, so a caller's changes to it change the model.
        if (!hasSecurityPermission()) {
            return getSource();
        }
        // The filtered list is cached in target and rebuilt only when Check.isEmpty reports it
        // empty. So a filter result with no items is recomputed on every call.
        if (Check.isEmpty(target)) {
            // A user without the HistoryData role permission gets a new empty list rather than any
            // source items.
            if (!RoleUserPermissionManager.getInstance().hasPermission(PowerType.HistoryData)) {
                target = new ArrayList<>();
            } else {
                target = getSource().filter(HistoryDataFilterImpl.FILTER, getReadSecurityLevel());
            }
        }
        return target;
    }

    public void setEntities(List<CustomItemEntity> entityList) {
        // Target is reset so the next getEntities call filters the new contents. Source is cleared
        // and refilled in place, so the same AccessList instance is kept.
        target = null;
        getSource().clear();
        this.getSource().addAll(entityList);
    }
}
