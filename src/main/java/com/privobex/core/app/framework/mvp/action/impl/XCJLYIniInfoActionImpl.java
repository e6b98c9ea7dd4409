/*
 * Implements each IXCJLYIniInfoAction call in the same way. An anonymous RequestBuilder resolves
 * the path constant through getActionPath and collects the arguments into a string map with
 * ParameterBuilder. It then sends the map with service.get for reads or service.post for writes.
 * build is given the result class for single results, and buildList the element class for list
 * results. So the class passed must match the type inside the declared ResponseResult. The methods
 * themselves send nothing directly; they only hand a RequestBuilder to the base class.
 */
package com.privobex.core.app.framework.mvp.action.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.core.app.bean.CodingBean;
import com.privobex.core.app.bean.EolFactoryInfo;
import com.privobex.core.app.bean.EolUserLocalWritePermission;
import com.privobex.core.app.bean.FactoryOptionData;
import com.privobex.core.app.framework.mvp.action.IXCJLYIniInfoAction;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class XCJLYIniInfoActionImpl extends BaseClientApiAction implements IXCJLYIniInfoAction {

    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");


    @Override
    public Observable<ResponseResult<List<CodingBean>>> obtainCodingData(String userName, String van, String vehicleModel) {
        // buildList with CodingBean.class fits the declared List of CodingBean result.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String requestPath = getActionPath(METHOD_OBTAIN_CODING_DATA);

                // The key here is "username" in lowercase, while the permission check sends
                // "userName". Each key must match what its endpoint expects exactly.
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("username", userName)
                        .addParam("van", van)
                        .addParam("vehicleModel", vehicleModel)
                        .build();

                return service.get(requestPath, parameters);
            }
        }, CodingBean.class);
    }

    @Override
    public Observable<ResponseResult<String>> recordCodingData(String userName, String van, String vehicleModel, int codingDataId, String codingDataJson, String codingResult) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String requestPath = getActionPath(METHOD_RECORD_CODING_DATA);
                // The map is of String to String, so addParam also accepts the int codingDataId
                // and stores it as a string.
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("username", userName)
                        .addParam("van", van)
                        .addParam("vehicleModel", vehicleModel)
                        .addParam("codingDataId", codingDataId)
                        .addParam("codingDataJson", codingDataJson)
                        .addParam("codingResult", codingResult)
                        .build();
                // POST is used because this call records a result; the reply body is parsed as a
                // plain String.
                return service.post(requestPath, parameters);
            }
        }, String.class);
    }

    @Override
    public Observable<ResponseResult<EolFactoryInfo>> obtainEolFactoryInfo(String van) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String requestPath = getActionPath(METHOD_OBTAIN_EOL_FACTORY_INFO);

                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("van", van)
                        .build();

                // A GET whose only query parameter is the van passed in.
                return service.get(requestPath, parameters);
            }
        }, EolFactoryInfo.class);
    }

    @Override
    public Observable<ResponseResult<List<FactoryOptionData>>> obtainCertainEolFactoryList(int type) {
        // buildList with FactoryOptionData.class matches the declared list result; the int type
        // becomes the single string parameter.
        return buildList(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {

                String requestPath = getActionPath(METHOD_OBTAIN_CERTAIN_EOL_FACTORY_LIST);

                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("type", type)
                        .build();

                return service.get(requestPath, parameters);
            }
        }, FactoryOptionData.class);
    }

    @Override
    public Observable<ResponseResult<EolUserLocalWritePermission>> isHaveUserLocalWritePermission() {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {

                String requestPath = getActionPath(METHOD_USER_LOCAL_WRITE_PERMISSION);

                // The user name comes from the base class getUserName rather than from a caller
                // argument.
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("userName", getUserName())
                        .build();

                return service.get(requestPath, parameters);
            }
        }, EolUserLocalWritePermission.class);
    }

    @Override
    public Observable<ResponseResult<String>> uploadWriteData(String driveLogJson, String driveLogItemsJson, String driveLogImgsJson) {
        return build(new RequestBuilder() {
            @Override
            public Observable<ResponseBody> build() {
                String requestPath = getActionPath(METHOD_UPLOAD_WRITE_DATA);

                // The three strings are sent unchanged as parameters named driveLog, driveLogItems
                // and driveLogImgs. Callers must already have serialized them.
                Map<String, String> parameters = ParameterBuilder.create()
                        .addParam("driveLog", driveLogJson)
                        .addParam("driveLogItems", driveLogItemsJson)
                        .addParam("driveLogImgs", driveLogImgsJson)
                        .build();

                // POST is used for this write; the reply is parsed as a String, just as in
                // recordCodingData.
                return service.post(requestPath, parameters);
            }
        }, String.class);
    }
}
