package com.zendador.cloud.platform.syh.app.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.syh.app.business.api.domain.FileUploadEntity;

import io.reactivex.Observable;

import java.io.File;

/**
 * @classDescription 文件上传接口
 */
@RequestAction("fileupload")
public interface FileUploadAction {

    /**
     * 文件上传
     *
     * @param file 文件对象
     */
    @RequestMethod("upload")
    Observable<ResponseResult<FileUploadEntity>> upload(File file);
}
