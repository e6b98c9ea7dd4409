/*
 * Uploads one file as a multipart request to the "upload" path and asks build to read the reply as
 * a FileUploadEntity.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.MultipartFormRequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.syh.app.business.api.domain.FileUploadEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.FileUploadAction;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * @classDescription 文件上传实现类
 */
public class FileUploadActionImpl extends BaseClientApiAction implements FileUploadAction {

    @Override
    public Observable<ResponseResult<FileUploadEntity>> upload(final File file) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("upload");
                        // The file becomes a multipart body whose part is named "file", and only
                        // its parts are handed to uploadFiles.
                        MultipartBody body = MultipartFormRequestBuilder.create()
                                .buildBody(file, "file");
                        // RxJava's timeout makes the stream fail with a TimeoutException if no
                        // item arrives within 30 seconds, so a stalled upload ends with an error
                        // instead of waiting indefinitely. No other call in these files sets a
                        // timeout.
                        return service.uploadFiles(path, body.parts())
                                .timeout(30, TimeUnit.SECONDS);
                    }
                }, FileUploadEntity.class);
    }
}
