package com.zendador.cloud.platform.syh.app.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.syh.app.business.api.domain.SihEolRewriteLogEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * @classDescription 上传EOL刷写记录日志到服务器
 */
@RequestAction("eolflushlog")
public interface SihEolRewriteLogAction {

    /**
     * 上传车EOL刷写日志到服务器
     *
     * @param logs 日志集合
     */
    @RequestMethod("add")
    Observable<ResponseResult<String>> add(List<SihEolRewriteLogEntity> logs);
}
