package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Holds an EOL rewrite: the chosen file and its local path, whether the file passed the check,
 * whether a rewrite has run (so the ECU must be returned to normal mode), and how far the
 * operation got.
 */
public class EolRewriteDataModel extends DefaultDataModel {

    private EolFileEntity eolFile;
    private String fileUrl;
    private String fileName;
    private Boolean hasCheckEolFile;
    private Boolean hasExecRewrite;
    private String error;
    private OperationStep operationStep;
    private OperationState operationState;

    public EolFileEntity getEolFile() {
        return eolFile;
    }

    public void setEolFile(EolFileEntity eolFile) {
        this.eolFile = eolFile;
    }

    /**
     * Local path of the file to write.
     */
    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Null counts as not checked.
     */
    public boolean hasCheckEolFile() {
        return Boolean.TRUE.equals(hasCheckEolFile);
    }

    public void setHasCheckEolFile(Boolean hasCheckEolFile) {
        this.hasCheckEolFile = hasCheckEolFile;
    }

    public boolean isHasExecRewrite() {
        return Boolean.TRUE.equals(hasExecRewrite);
    }

    public void setHasExecRewrite(Boolean hasExecRewrite) {
        this.hasExecRewrite = hasExecRewrite;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setOperationStep(OperationStep operationStep) {
        this.operationStep = operationStep;
    }

    public OperationState getOperationState() {
        return operationState;
    }

    public void setOperationState(OperationState operationState) {
        this.operationState = operationState;
    }

    /**
     * Step of the online rewrite flow.
     */
    public enum OperationStep {
        WRITING,
        COMPLETE,
        STOP
    }

    /**
     * State of the offline rewrite flow.
     */
    public enum OperationState {
        READY,
        WRITING,
        COMPLETE,
        STOP
    }
}
