/*
 * Implements the knowledge calls as GET requests. Each method resolves its path with
 * getActionPath, using the same name as the interface annotation, and collects query parameters
 * with ParameterBuilder. It then passes both to service.get. build is used when the result is a
 * single object of the given class, and buildList when it is a list of that element class.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class KnowledgeActionImpl extends BaseClientApiAction implements IKnowledgeAction{
    @Override
    public Observable<ResponseResult<List<Category>>> getCategory() {
        // Sends no parameters. buildList parses the reply as a list of Category.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("getCategory");
                Map<String, String> map = ParameterBuilder.create()
                        .build();

                return service.get(path, map);
            }
        }, Category.class);
    }

    @Override
    public Observable<ResponseResult<KnowledgeData>> getList(final KnowledgeListRequestEntity entity) {
        // Adds only the filters that have a value, so an entity with nothing set sends an empty
        // parameter map.
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("list");
                ParameterBuilder builder = ParameterBuilder.create();

                // These five values come from the entity's car box model. Each getter is called
                // twice, and both calls read the model again.
                if (entity.getEcuSeries() != null){
                    builder.addParam("ecuSeries", entity.getEcuSeries());
                }
                if (entity.getEcuModel() != null){
                    builder.addParam("ecuModel", entity.getEcuModel());
                }
                if (entity.getVehicleSeries() != null){
                    builder.addParam("vehicleSeries", entity.getVehicleSeries());
                }
                if (entity.getVehicleModel() != null){
                    builder.addParam("vehicleModel", entity.getVehicleModel());
                }
                if (entity.getVehicleConfig() != null){
                    builder.addParam("vehicleConfig", entity.getVehicleConfig());
                }
                // A code of 0 means no known client mode was resolved. getSupplierType reads the
                // preference on each of its two calls here.
                if (entity.getSupplierType() != 0){
                    builder.addParam("supplierType", entity.getSupplierType());
                }
                // dtType and otherParam are trimmed before sending. A whitespace-only value
                // becomes "" and is still sent, because only null is skipped.
                if (entity.getDtType() != null){
                    builder.addParam("dtType", entity.getDtType().trim());
                }
                if (entity.getOtherParam() != null){
                    builder.addParam("otherParam", entity.getOtherParam().trim());
                }
                Map<String, String> map = builder.build();

                return service.get(path, map);
            }
        }, KnowledgeData.class);
    }

    @Override
    public Observable<ResponseResult<KnowledgeDetailData>> getGet(final int id) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("get");
                // The single "id" parameter is built from the int argument. The reply is parsed as
                // one KnowledgeDetailData object.
                Map<String, String> map = ParameterBuilder.create()
                        .addParam("id", id)
                        .build();

                return service.get(path, map);
            }
        }, KnowledgeDetailData.class);
    }
    
    @Override
    public Observable<ResponseResult<List<String>>> getTop5DtType() {
        // Sends no parameters. The reply is parsed as a list of String.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("getTop5DtType");
                Map<String, String> map = ParameterBuilder.create()
                        .build();

                return service.get(path, map);
            }
        }, String.class);
    }
}
