/*
 * Uploads a batch of SihEcuConnectLogEntity records: add turns the whole list into one JSON body
 * with createJson, posts it to this action's "add" path through the inherited service, and build
 * wraps the server reply as a ResponseResult whose payload is read as a String.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.syh.app.business.api.domain.SihEcuConnectLogEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.SihEcuConnectLogAction;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public class SihEcuConnectLogActionImpl extends BaseClientApiAction implements SihEcuConnectLogAction {

    @Override
    public Observable<ResponseResult<String>> add(final List<SihEcuConnectLogEntity> domBody) {
        // domBody is captured by the anonymous builder, so the list is serialized only when
        // build() runs.
        return build(new RequestBuilder() {

            @Override
            public Observable<ResponseBody> build() {
                return service.postJson(getActionPath("add"),
                        BaseClientApiAction.createJson(domBody));
            }

        }, String.class);
    }

}
