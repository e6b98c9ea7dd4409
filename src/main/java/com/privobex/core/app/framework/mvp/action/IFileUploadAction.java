/*
 * Declares the file upload call. Its request path is resolved from the "/fileupload" action and
 * the "/upload" method, and the reply is an Observable of ResponseResult wrapping a
 * FileUploadEntity.
 */
package com.privobex.core.app.framework.mvp.action;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.core.app.bean.FileUploadEntity;

import io.reactivex.Observable;

import java.io.File;

@RequestAction("/fileupload")
public interface IFileUploadAction {

    String METHOD_UPLOAD_PIC = "/upload";

    @RequestMethod(METHOD_UPLOAD_PIC)
    Observable<ResponseResult<FileUploadEntity>> upload(File file);

}
