package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.MultipartFormRequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.FileUploadBean;

import java.io.File;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Uploads single files to the file service.
 */
@RequestAction("fileupload")
public class FileActionImpl extends BaseClientApiAction {

    /**
     * Sends the file as multipart form data under the field name "file"; the answer describes the
     * stored file.
     */
    public Observable<ResponseResult<FileUploadBean>> uploadFile(final File file) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("upload");
                MultipartBody body = MultipartFormRequestBuilder.create().buildBody(file, "file");
                return service.uploadFiles(path, body.parts());
            }
        }, FileUploadBean.class);
    }
}
