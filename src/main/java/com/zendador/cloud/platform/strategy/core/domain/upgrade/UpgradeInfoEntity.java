package com.zendador.cloud.platform.strategy.core.domain.upgrade;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.update.UpdateInfo;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;
import com.zendador.sdk.update.UpdateInfoEntity;

/**
 * A downloaded update: which options it belongs to (the option key, e.g. "CarBoxFirmware"), the
 * server's offer and the downloaded file. The offer is kept as JSON together with its class, so
 * it reads back as the class it was set as.
 */
@Table("upgrade_info_")
public class UpgradeInfoEntity extends BaseTableEntity {

    @Column("option_key_")
    private String optionKey;

    @Column("create_time_")
    private long createTime;

    @Column("update_time_")
    private long updateTime;

    @Column("file_path_")
    private String filePath;

    @Column("update_info_")
    private String updateInfo;

    @Column("update_info_class_")
    private String updateInfoClass;

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The offer as the class it was set as (UpdateInfoEntity when that class is gone); null when
     * none was set.
     */
    public UpdateInfo getUpdateInfo() {
        Class<? extends UpdateInfo> type = UpdateInfoEntity.class;
        if (updateInfoClass != null) {
            try {
                type = Class.forName(updateInfoClass).asSubclass(UpdateInfo.class);
            } catch (ClassNotFoundException | ClassCastException e) {
                type = UpdateInfoEntity.class;
            }
        }
        return getUpdateInfo(type);
    }

    /**
     * The offer read as the given class; null when none was set.
     */
    public <T extends UpdateInfo> T getUpdateInfo(Class<T> type) {
        if (updateInfo == null) {
            return null;
        }
        return GsonConvertFactory.getInstance().fromJson(updateInfo, type);
    }

    public void setUpdateInfo(UpdateInfo info) {
        this.updateInfo = info == null ? null : GsonConvertFactory.getInstance().toJson(info);
        this.updateInfoClass = info == null ? null : info.getClass().getName();
    }
}
