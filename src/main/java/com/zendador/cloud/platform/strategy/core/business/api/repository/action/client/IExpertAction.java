package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * Remote experts as seen by a technician.
 */
@RequestAction("expert")
public interface IExpertAction {

    /**
     * The experts the technician (station user) may call.
     */
    @RequestMethod("listBySuser")
    Observable<ResponseResult<List<ExpertUserEntity>>> listBySuser(String userName);

    /**
     * An expert by user name or by message client id; either may be null.
     */
    @RequestMethod("get")
    Observable<ResponseResult<ExpertUserEntity>> get(String userName, String clientId);

    /**
     * The queue of the expert with this message client id.
     */
    @RequestMethod("getSeating")
    Observable<ResponseResult<ExpertUserSeatingEntity>> getSeating(String clientId);
}
