/*
 * Overrides the template list request so that it posts filter parameters built from the caller's
 * arguments, the current vehicle's first protocol and the configured supplier type. The vehicle
 * filter and the ECU filter are each added only when all of their own arguments are non-empty.
 * supplierType and category are sent on every request, and the reply is parsed into a list of
 * TemplateEntity.
 */
package com.privobex.core.app.api;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TestTemplateActionImpl;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class SIHTestTemplateActionImpl extends TestTemplateActionImpl {
    @Override
    public Observable<ResponseResult<List<TemplateEntity>>> listTemplate(String vehicleSeries, String vehicleModel, String vehicleConfig, String ecuSeries, String ecuModel, String ecuConfig) {
        // Read once per listTemplate call, before the builder runs, and captured by the anonymous
        // class.
        Integer supplierType = StrategyConfig.getInstance().supplierType();
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                final String actionPath = getActionPath("list");

                Map<String, String> parameters = ParameterBuilder.create().build();
                if (!Check.isEmpty(vehicleSeries) && !Check.isEmpty(vehicleModel) && !Check.isEmpty(vehicleConfig)) {
                    // Only reached when all three vehicle values are set; it needs the car box
                    // controller's vehicle info to hold at least one protocol, because get(0)
                    // throws on an empty list.
                    VehicleProtocolEntity protocolEntity = ((RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController")).$model().getVehicleInfo().protocols.get(0);

                    parameters.put("vehicleSeries", vehicleSeries);
                    parameters.put("vehicleModel", vehicleModel);
                    parameters.put("vehicleConfig", vehicleConfig);
                    parameters.put("ecuCode", protocolEntity.ecuCode);
                }
                if (!Check.isEmpty(ecuSeries) && !Check.isEmpty(ecuModel)) {
                    parameters.put("ecuSeries", ecuSeries);
                    parameters.put("ecuModel", ecuModel);
                }

                parameters.put("supplierType", "" + supplierType);
                // The category is fixed at 0 for every request made through this override.
                parameters.put("category", "0");
                return service.post(actionPath, parameters);
            }
        }, TemplateEntity.class);
    }
}
