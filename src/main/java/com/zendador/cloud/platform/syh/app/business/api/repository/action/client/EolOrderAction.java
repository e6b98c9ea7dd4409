/*
 * Declares the client calls grouped under the "eolorder" action: a paged station list, creating an
 * application, fetching one record, checking its file, marking a download and hiding records. Each
 * method returns an RxJava Observable of a ResponseResult wrapping the reply type that the server
 * sends back.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;

import io.reactivex.Observable;

@RequestAction("eolorder")
public interface EolOrderAction {
    /**
     * The values page and size select the slice of the list, and ecuModel is sent alongside them
     * in the same request.
     */
    @RequestMethod("stationList")
    Observable<ResponseResult<EolRewriteApplyListEntity>> stationList(String userName, int page, int size, String ecuModel);

    @RequestMethod("add")
    Observable<ResponseResult<String>> add(EolRewriteApplyInputCacheEntity builder);

    @RequestMethod("eolInfo")
    Observable<ResponseResult<EolRewriteApplyListItemEntity>> eolInfo(String id);

    @RequestMethod("checkEolFile")
    Observable<ResponseResult<String>> checkEolFile(String id);

    /**
     * Unlike the other calls in this interface, the record id here is an int rather than a String.
     */
    @RequestMethod("downloaded")
    Observable<ResponseResult<String>> downloaded(int id);

    @RequestMethod("eolOrderShield")
    Observable<ResponseResult<String>> eolOrderShield(String ids);
}
