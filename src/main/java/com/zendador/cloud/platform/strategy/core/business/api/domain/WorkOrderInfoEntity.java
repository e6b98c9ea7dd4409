package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import java.util.List;

/**
 * A work order: all tasks done for one vehicle under one code by one technician. status holds a
 * WorkOrderStatus value. items is filled only for the upload and is not stored.
 */
@Table("work_order_info")
public class WorkOrderInfoEntity extends BaseTableEntity {

    /**
     * Stored column names.
     */
    public interface Columns {
        String CODE = "code_";
        String CREATE_TIME = "create_time_";
        String TECHNICIAN_USER_NAME = "technician_user_name_";
        String STATUS = "status_";
    }

    @Column(Columns.CODE)
    private String code;
    @Column(Columns.CREATE_TIME)
    private String createTime;
    @Column(Columns.TECHNICIAN_USER_NAME)
    private String technicianUserName;
    @Column(Columns.STATUS)
    private int status;
    @Ignore
    private List<TaskInfoEntity> items;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTechnicianUserName(String technicianUserName) {
        this.technicianUserName = technicianUserName;
    }

    public List<TaskInfoEntity> getItems() {
        return items;
    }

    public void setItems(List<TaskInfoEntity> items) {
        this.items = items;
    }
}
