package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.bean.FileUploadBean;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Holds the answer of the last successful file upload.
 */
public class FileUploadDataModel extends DefaultDataModel {

    private FileUploadBean fileUploadBean;

    public void setFileUploadBean(FileUploadBean fileUploadBean) {
        this.fileUploadBean = fileUploadBean;
    }
}
