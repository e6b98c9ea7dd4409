package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * Upload of EOL rewrite logs.
 */
@RequestAction("eolflushlog")
public interface IEolRewriteLogAction {

    @RequestMethod("add")
    Observable<ResponseResult<String>> add(List<EolRewriteLogEntity> logs);
}
