/*
 * Declares the remote call that uploads one ECU connection-failure log entity; the uploadXlog
 * method under the api/xlog action names the endpoint, and the reply arrives as an RxJava
 * Observable of ResponseResult.
 */
package com.privobex.core.app.api;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.core.app.bean.EcuConnectFailLogEntity;

import io.reactivex.Observable;

@RequestAction("api/xlog")
public interface IEcuConnectFailLogAction {

    @RequestMethod("uploadXlog")
    Observable<ResponseResult<String>> uploadLog(EcuConnectFailLogEntity logEntity);
}
