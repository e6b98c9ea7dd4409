package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * 标题：EolRewriteCacheDetailsDataModel
 * <p>
 * 描述：EOL数据改写缓存详情界面数据模型：已校验的EOL文件及写入进行到的状态。
 */
public class EolRewriteCacheDetailsDataModel extends DefaultDataModel {

    /**
     * Absolute path and name of the file that passed the box check.
     */
    private String fileUrl;
    private String fileName;
    /**
     * Error text of the box when a check failed.
     */
    private String error;
    /**
     * Null until the first check or write.
     */
    private OperationState operationState;

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setError(String error) {
        this.error = error;
    }

    public OperationState getOperationState() {
        return operationState;
    }

    public void setOperationState(OperationState operationState) {
        this.operationState = operationState;
    }

    /**
     * READY after a passed check, WRITING while the box writes, COMPLETE after a successful write,
     * STOP after any failure.
     */
    public enum OperationState {
        READY,
        WRITING,
        COMPLETE,
        STOP
    }
}
