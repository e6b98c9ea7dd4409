/*
 * Uploads a single file as a multipart form to the "/upload" path of the "/fileupload" action. The
 * reply is parsed as a FileUploadEntity. The request is described by an anonymous RequestBuilder,
 * which is handed to the base class build together with the result class.
 */
package com.privobex.core.app.framework.mvp.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.MultipartFormRequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.core.app.bean.FileUploadEntity;
import com.privobex.core.app.framework.mvp.action.IFileUploadAction;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class FileUploadActionImpl extends BaseClientApiAction implements IFileUploadAction {

    @Override
    public Observable<ResponseResult<FileUploadEntity>> upload(File file) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String requestPath = getActionPath(METHOD_UPLOAD_PIC);

                // The file goes under the form field name "file", so the server must read that
                // field name.
                MultipartBody requestBody = MultipartFormRequestBuilder.create()
                        .buildBody(file, "file");

                // The RxJava timeout makes the upload observable fail with a TimeoutException if
                // no response arrives within 120 seconds.
                return service.uploadFiles(requestPath, requestBody.parts())
                        .timeout(120L, TimeUnit.SECONDS);
            }
        }, FileUploadEntity.class);
    }

}
