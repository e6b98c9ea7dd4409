package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * A stored CAN id filter with its remark. Whether it is set on the box right now is kept only in
 * memory.
 */
@Table("can_filter_settings_")
public class CanFilterSettingsInfoEntity extends BaseTableEntity {

    @Column("can_id_")
    private String canId;

    @Column("remark_")
    private String remark;

    @Ignore
    private boolean active;

    public String getCanId() {
        return canId;
    }

    public void setCanId(String canId) {
        this.canId = canId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The filter as the box protocol takes it.
     */
    public CanFilterInfoEntity getCanFilterInfo() {
        CanFilterInfoEntity info = new CanFilterInfoEntity();
        info.canId = canId;
        info.remark = remark;
        return info;
    }
}
