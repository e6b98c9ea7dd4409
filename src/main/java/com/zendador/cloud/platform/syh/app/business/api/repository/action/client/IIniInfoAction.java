/*
 * Declares the client calls grouped under the "vehicle" action for write applications: a paged
 * list per user, submitting an application, reading one, marking it for download and hiding
 * entries from the list. Every method returns an RxJava Observable of a ResponseResult carrying
 * the server's reply.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyListEntity;

import io.reactivex.Observable;

@RequestAction("vehicle")
public interface IIniInfoAction {
    /**
     * Unlike EolOrderAction.stationList, this list takes no ECU model value, only the user name
     * and paging.
     */
    @RequestMethod("stationList")
    Observable<ResponseResult<IniInfoRewriteApplyListEntity>> stationList(String userName,int page,int size);

    @RequestMethod("applyWrite")
    Observable<ResponseResult<String>> applyWrite(IniInfoApplyInputCacheEntity entity);

    @RequestMethod("getWriteApplyInfo")
    Observable<ResponseResult<IniInfoRewriteApplyItemEntity>> getWriteApplyInfo(String id);

    @RequestMethod("setDownloadVisible")
    Observable<ResponseResult<String>> setDownloadVisible(String id);

    @RequestMethod("setListInvisible")
    Observable<ResponseResult<String>> setListInvisible(String ids);
}
