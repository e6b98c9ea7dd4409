package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.FileUploadDataModel;

import java.io.File;

public interface RmiFileUploadController extends RmiController<FileUploadDataModel> {

    void fileUpload(File file, ExecuteConsumer<FileUploadDataModel> consumer);
}
