/*
 * Builds a multipart upload for one connection-failure log. The entity goes as JSON in the xlog
 * form field, and its log file, when it exists on disk, goes as a second file part. The work
 * happens inside the RequestBuilder passed to build, and the reply is parsed into a ResponseResult
 * of String.
 */
package com.privobex.core.app.api;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePlatformApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.core.app.bean.EcuConnectFailLogEntity;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * LOG上传
 **/
public class SIHEcuConnectFailLogActionImpl extends BasePlatformApiAction implements IEcuConnectFailLogAction {
    @Override
    public Observable<ResponseResult<String>> uploadLog(EcuConnectFailLogEntity logEntity) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                final String actionPath = getActionPath("uploadXlog");
                List<MultipartBody.Part> postParam = new ArrayList<>();
                // The entity is wrapped in a one-element list, so the xlog field holds a JSON
                // array such as [{...}] rather than a single object.
                List<EcuConnectFailLogEntity> postEntityList = new ArrayList<>();
                postEntityList.add(logEntity);
                postParam.add(MultipartBody.Part.createFormData("xlog", gson().toJson(postEntityList)));
                String logFilePath = logEntity.logFilePath;
                // A null, empty or nonexistent path is not an error; the request then carries only
                // the xlog part.
                if (logFilePath != null && !logFilePath.isEmpty()) {
                    File logFile = new File(logFilePath);
                    if (logFile.exists()) {
                        RequestBody requestBody = MultipartBody.create(MediaType.parse("text/plain"), logFile);
                        postParam.add(MultipartBody.Part.createFormData("file", logFile.getName(), requestBody));
                    }
                }
                return service.uploadFiles(actionPath, postParam);
            }
        }, String.class);
    }
}
