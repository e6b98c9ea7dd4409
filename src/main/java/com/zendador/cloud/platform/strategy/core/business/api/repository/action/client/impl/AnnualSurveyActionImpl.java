package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IAnnualSurveyAction;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;

import io.reactivex.Observable;

/**
 * Sends one annual survey record as a JSON body.
 */
public class AnnualSurveyActionImpl extends BaseClientApiAction implements IAnnualSurveyAction {

    @Override
    public Observable<ResponseResult<String>> add(AnnualSurveyCheckRecordEntity record) {
        return build(() -> service.postJson(getActionPath("add"), createJson(record)), String.class);
    }
}
