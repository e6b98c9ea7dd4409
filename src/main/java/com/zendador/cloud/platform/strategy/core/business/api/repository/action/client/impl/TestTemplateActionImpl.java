/*
 * Fetches the template list by posting filter parameters to the action's "list" path, and
 * buildList turns the reply into a list of TemplateEntity. The supplier type is read from
 * StrategyConfig when listTemplate is called. The parameter map is put together inside the
 * RequestBuilder's build method.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITestTemplateAction;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class TestTemplateActionImpl extends BaseClientApiAction
        implements ITestTemplateAction {

    @Override
    public Observable<ResponseResult<List<TemplateEntity>>> listTemplate(String vehicleSeries, String vehicleModel, String vehicleConfig, String ecuSeries, String ecuModel, String category) {
        Integer supplierType = StrategyConfig.getInstance().supplierType();
        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        return buildList(new RequestBuilder() {

            @Override
            public Observable<ResponseBody> build() {
                String path = getActionPath("list");
                Map<String, String> params = ParameterBuilder.create()
                        .build();
                // Vehicle filters are sent only as a complete set: if Check.isEmpty holds for any
                // of series, model or config, none of the three is added. For example, series and
                // model given with config empty sends no vehicle filter at all.
                if(!Check.isEmpty(vehicleSeries)&&!Check.isEmpty(vehicleModel)&&!Check.isEmpty(vehicleConfig)) {
                    params.put("vehicleSeries", vehicleSeries);
                    params.put("vehicleModel", vehicleModel);
                    params.put("vehicleConfig", vehicleConfig);
                }
                // In the same way, the ECU pair is added only when both series and model are
                // non-empty.
                if(!Check.isEmpty(ecuSeries)&&!Check.isEmpty(ecuModel)) {
                    params.put("ecuSeries", ecuSeries);
                    params.put("ecuModel",ecuModel);
                }
                // supplierType is always sent; string concatenation turns a null Integer into the
                // text "null" instead of failing.
                params.put("supplierType",""+supplierType);
                // category is added without any emptiness check, unlike the two filter groups.
                params.put("category",category);
                return service.post(path, params);
            }
        }, TemplateEntity.class);

    }
}
