package com.zendador.cloud.platform.syh.app.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

/**
 * @classDescription 故障码上传
 */
@RequestAction("faults")
public interface DtcCollectAction {

    /**
     * 故障码上传
     * @param arguments 文本参数
     */
    @RequestMethod("add")
    Observable<ResponseResult<String>> addDtc(String arguments);
}
