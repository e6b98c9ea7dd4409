/*
 * Implements the eolorder client calls, and every method follows the same shape. An anonymous
 * RequestBuilder resolves the method's path with getActionPath, fills a string map of form values
 * and sends it through service.get or service.post, and build is told which class to read the
 * reply as. The reads, stationList and eolInfo, use GET, while add, checkEolFile, downloaded and
 * eolOrderShield use POST. The add call also pulls the current user from the login controller, so
 * the applicant fields come from that lookup rather than from the caller.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl;

import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.EolOrderAction;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class EolOrderActionImpl extends BaseClientApiAction implements EolOrderAction {
    @Override
    public Observable<ResponseResult<EolRewriteApplyListEntity>> stationList(final String userName,final int page,final int size,final String ecuModel) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("stationList");
                        // All four arguments are sent as given, with page and size handed to
                        // addParam as ints, and ecuModel travels in the same request.
                        Map<String, String> params = ParameterBuilder.create().addParam("userName", userName)
                                .addParam("page",page).addParam("size", size).addParam("ecuModel",ecuModel).build();
                        return service.get(path, params);
                    }
                }, EolRewriteApplyListEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> add(final EolRewriteApplyInputCacheEntity cacheEntity) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        // The lookup sits inside the builder's build method, so it runs whenever
                        // that method is invoked rather than directly in add. It expects a current
                        // user with a service station, because both the user name and the station
                        // name are read without checks.
                        IUserInfoEntity userInfo = ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                .getDataModel().execute().obtainCurrentUserInfo(TechnicianUserEntity.class);
                        final String path = getActionPath("add");
                        // A plain HashMap is used here instead of ParameterBuilder, and the cache
                        // entity's ECU type is sent under the key "ecuModel".
                        Map<String, String> params = new HashMap<>();
                        params.put("ecuModel",cacheEntity.getEcuType());
                        params.put("vanNumber",cacheEntity.getVanNumber());
                        params.put("applicantUserName",userInfo.getUserName());
                        params.put("applicantStation",userInfo.getServiceStation().getName());
                        // Gson serializes the photo list into one JSON string, which is sent as a
                        // single "photo" field.
                        params.put("photo",new Gson().toJson(cacheEntity.getPhotos()));
                        return service.post(path, params);
                    }
                }, String.class);
    }

    @Override
    public Observable<ResponseResult<EolRewriteApplyListItemEntity>> eolInfo(final String id) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("eolInfo");
                        Map<String, String> params = ParameterBuilder.create().addParam("id", id).build();
                        return service.get(path, params);
                    }
                }, EolRewriteApplyListItemEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> checkEolFile(final String id) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("checkEolFile");
                        Map<String, String> params = ParameterBuilder.create().addParam("id", id).build();
                        // This call sends the same "id" key as eolInfo, but it posts while eolInfo
                        // uses GET.
                        return service.post(path, params);
                    }
                }, String.class);
    }

    @Override
    public Observable<ResponseResult<String>> downloaded(final int id) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("downloaded");
                        // The int id is given to addParam directly, whereas the other id-based
                        // calls in this class take a String.
                        Map<String, String> params = ParameterBuilder.create().addParam("id", id).build();
                        return service.post(path, params);
                    }
                }, String.class);
    }

    @Override
    public Observable<ResponseResult<String>> eolOrderShield(final String ids) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("eolOrderShield");
                        // The ids value is posted unchanged as one value under "ids", in whatever
                        // format the caller built it.
                        Map<String, String> params = ParameterBuilder.create().addParam("ids", ids).build();
                        return service.post(path, params);
                    }
                }, String.class);
    }
}
