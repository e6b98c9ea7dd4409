package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;

import io.reactivex.Observable;

/**
 * Records of annual survey checks.
 */
@RequestAction("annualsurvey")
public interface IAnnualSurveyAction {

    @RequestMethod("add")
    Observable<ResponseResult<String>> add(AnnualSurveyCheckRecordEntity record);
}
