/*
 * Queries vehicle ECU information with a GET to the "queryVehicleEcuInfo" path. It sends the van
 * number and VIN only when each is non-empty, and asks build to read the reply as a
 * QueryVehicleEcuInfoEntity.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.syh.app.business.api.domain.QueryVehicleEcuInfoEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.EcuAction;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class EcuActionImpl extends BaseClientApiAction implements EcuAction {

    @Override
    public Observable<ResponseResult<QueryVehicleEcuInfoEntity>> queryVehicleEcuInfo(final String vanNumber, final String vinNumber) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("queryVehicleEcuInfo");
                        // The map starts empty because both values are optional, so if both are
                        // empty the GET carries no query values at all.
                        Map<String, String> params = ParameterBuilder.create().build();
                        if (!Utils.isTextEmpty(vanNumber)) {
                            // The van number goes out under the key "van", not "vanNumber".
                            params.put("van", vanNumber);
                        }
                        if (!Utils.isTextEmpty(vinNumber)) {
                            // The VIN is sent under "chassisNumber". For example, a call with an
                            // empty van and a VIN fills only this key.
                            params.put("chassisNumber", vinNumber);
                        }
                        return service.get(path, params);
                    }
                }, QueryVehicleEcuInfoEntity.class);
    }
}
