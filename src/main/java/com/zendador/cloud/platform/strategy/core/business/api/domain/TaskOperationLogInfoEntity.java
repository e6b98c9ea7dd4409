package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import java.util.List;

/**
 * One operation of a task, such as reading the fault codes. code is the code of the task it
 * belongs to and category groups its TaskOperationLogItemEntity rows. items is filled only for
 * the upload and is not stored.
 */
@Table("task_operation_log_info")
public class TaskOperationLogInfoEntity extends BaseTableEntity {

    @Column("code_")
    private String code;
    private String category;
    private String createTime;
    private String bean;
    private String method;
    private String operation;
    private boolean remoteMode;
    private boolean needPlayback;
    private String result;
    @Ignore
    private List<TaskOperationLogItemEntity> items;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
    }

    public void setNeedPlayback(boolean needPlayback) {
        this.needPlayback = needPlayback;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setItems(List<TaskOperationLogItemEntity> items) {
        this.items = items;
    }
}
