package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.MultipartFormRequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITaskAction;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Work order upload under the "task" action. Files go as multipart bodies with the file in the
 * part "file".
 */
public class TaskActionImpl extends BaseClientApiAction implements ITaskAction {

    @Override
    public Observable<ResponseResult<String>> add(WorkOrderInfoEntity workOrder) {
        return build(() -> service.postJson(getActionPath("add"), createJson(workOrder)), String.class);
    }

    @Override
    public Observable<ResponseResult<String>> uploadLogFile(File file) {
        return build(() -> service.uploadFiles(getActionPath("uploadLogFile"),
                MultipartFormRequestBuilder.create().buildBody(file, "file").parts()), String.class);
    }

    /**
     * The codes travel as text parts next to the file; a null code is left out.
     */
    @Override
    public Observable<ResponseResult<String>> uploadCsv(String taskCode, String taskItemCode, File file) {
        return build(() -> {
            List<MultipartBody.Part> parts = new ArrayList<>();
            if (taskCode != null) {
                parts.add(MultipartBody.Part.createFormData("taskCode", taskCode));
            }
            if (taskItemCode != null) {
                parts.add(MultipartBody.Part.createFormData("taskItemCode", taskItemCode));
            }
            parts.addAll(MultipartFormRequestBuilder.create().buildBody(file, "file").parts());
            return service.uploadFiles(getActionPath("uploadCsv"), parts);
        }, String.class);
    }
}
