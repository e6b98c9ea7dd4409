/*
 * Implements the "vehicle" write-application calls with the same pattern as the other client
 * actions. Each anonymous RequestBuilder resolves its path with getActionPath, builds a string
 * map, and sends it by GET for reads (stationList, getWriteApplyInfo) or by POST for changes
 * (applyWrite, setDownloadVisible, setListInvisible). The applyWrite call does the most work: it
 * combines the current user from the login controller, the cached application entity and a set of
 * optional write flags into one form.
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
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyListEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.IIniInfoAction;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public class IIniInfoActionImpl extends BaseClientApiAction implements IIniInfoAction {
    @Override
    public Observable<ResponseResult<IniInfoRewriteApplyListEntity>> stationList(final String userName, final int page, final int size) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("stationList");
                        // The values page and size are given to addParam as ints, and no ECU model
                        // is sent, unlike the eolorder list.
                        Map<String, String> params = ParameterBuilder.create().addParam("userName", userName)
                                .addParam("page", page).addParam("size", size).build();
                        return service.get(path, params);
                    }
                }, IniInfoRewriteApplyListEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> applyWrite(final IniInfoApplyInputCacheEntity entity) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("applyWrite");
                        // The applicant is taken from the current user, not from the entity. A
                        // user with a service station must be available, because both the user
                        // name and the station name are read without checks.
                        IUserInfoEntity userInfo = ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                                .getDataModel().execute().obtainCurrentUserInfo(TechnicianUserEntity.class);
                        // Gson turns the photo list into one JSON string, and the plant, model,
                        // area and van number are copied from the entity under their own keys.
                        Map<String, String> params = ParameterBuilder.create()
                                .addParam("applicantUserName", userInfo.getUserName())
                                .addParam("applicantStation", userInfo.getServiceStation().getName())
                                .addParam("photo",new Gson().toJson(entity.getPhotos()))
                                .addParam("assemblyPlant", entity.getAssemblyPlant())
                                .addParam("vehicleModel", entity.getVehicleModel())
                                .addParam("area", entity.getArea())
                                .addParam("vanNumber",entity.getVanNumber())
                                .build();
                        // Each of the ten flags below is added only when the entity says that
                        // write is supported, so an unsupported item is absent from the form
                        // rather than sent with a value. For example, an entity supporting only
                        // VIN and GPS adds writeVIN and writeGPS and leaves the other eight keys
                        // out.
                        if (entity.getSupportWriteVIN()) {
                            // The value sent is the text that String.valueOf gives for the
                            // entity's getter result.
                            params.put("writeVIN", String.valueOf(entity.getWriteVIN()));
                        }
                        if (entity.getSupportWriteESN()) {
                            // The ESN support flag controls the key "writeEngineModel", whose
                            // value comes from getWriteEngineModel.
                            params.put("writeEngineModel", String.valueOf(entity.getWriteEngineModel()));
                        }
                        if (entity.getSupportWriteABS()) {
                            params.put("writeABS", String.valueOf(entity.getWriteABS()));
                        }
                        if (entity.getSupportWriteGPS()) {
                            params.put("writeGPS", String.valueOf(entity.getWriteGPS()));
                        }
                        if (entity.getSupportWriteGPSLock()) {
                            // GPS lock is checked separately from GPS, so either one can be sent
                            // without the other.
                            params.put("writeGPSLock", String.valueOf(entity.getWriteGPSLock()));
                        }
                        if (entity.getSupportWriteASR()) {
                            params.put("writeASR", String.valueOf(entity.getWriteASR()));
                        }
                        if (entity.getSupportWriteRetarder()) {
                            params.put("writeRetarder", String.valueOf(entity.getWriteRetarder()));
                        }
                        if (entity.getSupportWriteAcceleratorPedal()) {
                            params.put("writeAcceleratorPedal", String.valueOf(entity.getWriteAcceleratorPedal()));
                        }
                        if (entity.getSupportWriteSpeedLimiter()) {
                            params.put("writeSpeedLimiter", String.valueOf(entity.getWriteSpeedLimiter()));
                        }
                        if (entity.getSupportWritePartCar()) {
                            params.put("writePartCar", String.valueOf(entity.getWritePartCar()));
                        }
                        // The map returned by ParameterBuilder was added to after build(), so the
                        // optional keys sit alongside the fixed ones in the same POST.
                        return service.post(path, params);
                    }
                }, String.class);
    }

    @Override
    public Observable<ResponseResult<IniInfoRewriteApplyItemEntity>> getWriteApplyInfo(final String id) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("getWriteApplyInfo");
                        // Reading one application is a GET that carries only the id.
                        Map<String, String> params = ParameterBuilder.create().addParam("id", id).build();
                        return service.get(path, params);
                    }
                }, IniInfoRewriteApplyItemEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> setDownloadVisible(final String id) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("setDownloadVisible");
                        // Unlike the read calls, this one posts the id, and the reply is read as a
                        // String.
                        Map<String, String> params = ParameterBuilder.create().addParam("id", id).build();
                        return service.post(path, params);
                    }
                }, String.class);
    }

    @Override
    public Observable<ResponseResult<String>> setListInvisible(final String ids) {
        return build(
                new RequestBuilder() {
                    public Observable<ResponseBody> build() {
                        final String path = getActionPath("setListInvisible");
                        // The ids value goes out as one unchanged value under "ids", in whatever
                        // format the caller built it.
                        Map<String, String> params = ParameterBuilder.create().addParam("ids", ids).build();
                        return service.post(path, params);
                    }
                }, String.class);
    }
}
