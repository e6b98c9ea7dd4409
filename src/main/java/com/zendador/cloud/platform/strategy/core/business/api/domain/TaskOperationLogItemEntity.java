package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * One recorded call inside an operation of a task: the bean and method called, the label shown
 * to the user, the first argument as result and whether the call is replayed on playback. Items
 * belong to the TaskOperationLogInfoEntity with the same category.
 */
@Table("task_operation_log_item")
public class TaskOperationLogItemEntity extends BaseTableEntity {

    @Column("category_")
    private String category;
    private String createTime;
    private String bean;
    private String method;
    private String operation;
    private boolean remoteMode;
    private boolean needPlayback;
    private String result;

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
}
