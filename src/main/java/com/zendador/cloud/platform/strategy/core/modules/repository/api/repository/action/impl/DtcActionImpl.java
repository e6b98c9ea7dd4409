package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.H5ContentBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * Fault code knowledge requests: parts and failure modes, functions and phenomena of a fault code,
 * and the auxiliary diagnosis tabs, reasons and pages.
 */
@RequestAction("faults")
public class DtcActionImpl extends BaseClientApiAction {

    public Observable<ResponseResult<List<PartsAndFailureModeBean>>> getPartsList(final String dtcCode) {
        return buildList(get("getPartsList", ParameterBuilder.create().addParam("dtcCode", dtcCode)),
                PartsAndFailureModeBean.class);
    }

    public Observable<ResponseResult<List<DtcFunctionBean>>> getFunctionList() {
        return buildList(get("getFunctionList", ParameterBuilder.create()), DtcFunctionBean.class);
    }

    public Observable<ResponseResult<List<DtcFaultPhenomenaBean>>> getFaultPhenomenaList(final String dtcCode) {
        return buildList(get("getFaultPhenomenaList", ParameterBuilder.create().addParam("dtcCode", dtcCode)),
                DtcFaultPhenomenaBean.class);
    }

    public Observable<ResponseResult<List<ADTabBean>>> getTab(final String productModelId) {
        return buildList(get("getTab", ParameterBuilder.create().addParam("productModelId", productModelId)),
                ADTabBean.class);
    }

    public Observable<ResponseResult<List<ReasonBean>>> getReasonList(final String dtcId) {
        return buildList(get("getReasonList", ParameterBuilder.create().addParam("dtcId", dtcId)),
                ReasonBean.class);
    }

    public Observable<ResponseResult<H5ContentBean>> getH5Content(final String adTabId, final String lang) {
        return build(get("getH5Content", ParameterBuilder.create()
                        .addParam("adTabId", adTabId)
                        .addParam("lang", lang)),
                H5ContentBean.class);
    }

    /**
     * The page is posted as the form field "html".
     */
    public Observable<ResponseResult<String>> submitH5Content(final String html) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                Map<String, String> map = ParameterBuilder.create().addParam("html", html).build();
                return service.post(getActionPath("submitH5Content"), map);
            }
        }, String.class);
    }

    /**
     * A GET of the method with the given query parameters; null parameters are left to the
     * builder.
     */
    private RequestBuilder get(final String method, final ParameterBuilder parameters) {
        return new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                return service.get(getActionPath(method), parameters.build());
            }
        };
    }
}
