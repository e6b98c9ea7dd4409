package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * Parameter templates offered by the server.
 */
@RequestAction("testtemplate")
public interface ITestTemplateAction {

    /**
     * Templates for the vehicle or ECU of one category; the last argument is the category code.
     */
    @RequestMethod("list")
    Observable<ResponseResult<List<TemplateEntity>>> listTemplate(String vehicleSeries, String vehicleModel, String vehicleConfig,
                                                                  String ecuSeries, String ecuModel, String category);
}
