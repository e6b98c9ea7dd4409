/*
 * Sends a fault-code upload: addDtc wraps its single text argument in a one-entry form map and
 * posts it to the "add" path of this action, with the reply read as a String.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.DtcCollectAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class DtcCollectActionImpl extends BaseClientApiAction implements DtcCollectAction {

    @Override
    public Observable<ResponseResult<String>> addDtc(final String arguments) {
        // The anonymous RequestBuilder captures arguments, which is why the parameter is declared
        // final.
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("add");
                        // The whole text goes under the single key "param", and no other field is
                        // added to the map.
                        Map<String, String> params = ParameterBuilder.create()
                                .addParam("param", arguments).build();
                        return service.post(path, params);
                    }
                }, String.class);
    }
}
