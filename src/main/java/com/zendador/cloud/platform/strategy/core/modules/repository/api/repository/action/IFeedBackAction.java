package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Question feedback requests.
 */
@RequestAction("feedback")
public interface IFeedBackAction {

    /**
     * Sends one feedback report with its attachments (file paths) as a multipart upload.
     */
    @RequestMethod("upload")
    Observable<ResponseResult<String>> upload(String content,
                                              String middlewareVersion,
                                              String protocolConfigDataBaseVersion,
                                              String userName,
                                              QuestionFeedbackBean bean,
                                              Map<String, String> deviceInfo,
                                              List<String> fileList,
                                              DiagnoseEcuInfoCompat diagnoseEcuInfoCompat);

    /**
     * The body of one attached file, sent as binary data.
     */
    default RequestBody createFile(File file) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), file);
    }
}
