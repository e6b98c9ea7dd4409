/*
 * Wraps each server request built by XCJLYIniInfoActionImpl in a DataModelObservable. Each method
 * submits its request through the ServiceApiManager singleton. Both callbacks emit a new
 * XCJLYIniInfoDataModel with the successful flag set, so subscribers receive a failure as an
 * ordinary value carrying a display message, not as an error signal. On success only the field for
 * that request's payload is filled, and the other fields keep their defaults. Every path calls
 * onNext once and none calls onComplete.
 */
package com.privobex.core.app.framework.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.privobex.core.app.bean.CodingBean;
import com.privobex.core.app.bean.EolFactoryInfo;
import com.privobex.core.app.bean.EolUserLocalWritePermission;
import com.privobex.core.app.bean.FactoryOptionData;
import com.privobex.core.app.framework.datamodel.XCJLYIniInfoDataModel;
import com.privobex.core.app.framework.mvp.action.impl.XCJLYIniInfoActionImpl;
import com.privobex.core.app.framework.mvp.function.IXCJLYIniInfoFunction;

import java.util.List;

public class XCJLYIniInfoModelImpl extends BaseModel implements IXCJLYIniInfoFunction.Model {
    public XCJLYIniInfoModelImpl(Context context) {
        super(context);
    }

    /**
     * On success the coding list is copied from result.getData() as is, so it can be null if the
     * response had no data. On failure only the display message is set.
     */
    @Override
    public DataModelObservable<XCJLYIniInfoDataModel> obtainCodingData(String vin, String coding, String appDesc) {
        return DataModelObservable.put(emitter -> {
            ServiceApiManager.getInstance().put(new XCJLYIniInfoActionImpl().obtainCodingData(vin, coding, appDesc)).execute(new Callback<ResponseResult<List<CodingBean>>>() {
                @Override
                public void onSuccess(ResponseResult<List<CodingBean>> result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(true);
                    xcjlyIniInfoDataModel.setCodingList(result.getData());
                    emitter.onNext(xcjlyIniInfoDataModel);
                }

                @Override
                public void onFailure(ErrorResult result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(false);
                    xcjlyIniInfoDataModel.setMessage(result.getDisplayMessage());
                    emitter.onNext(xcjlyIniInfoDataModel);
                }
            });
        });
    }

    /**
     * The success string in the response is not read. Callers only learn whether the record was
     * accepted.
     */
    @Override
    public DataModelObservable<XCJLYIniInfoDataModel> recordCodingData(String vin, String openKey, String coding, int configurationType, String repairReason, String recordDesc) {
        return DataModelObservable.put(emitter -> {
            ServiceApiManager.getInstance().put(new XCJLYIniInfoActionImpl().recordCodingData(vin, openKey, coding, configurationType, repairReason, recordDesc)).execute(new Callback<ResponseResult<String>>() {
                @Override
                public void onSuccess(ResponseResult<String> result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(true);
                    emitter.onNext(xcjlyIniInfoDataModel);
                }

                @Override
                public void onFailure(ErrorResult result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(false);
                    xcjlyIniInfoDataModel.setMessage(result.getDisplayMessage());
                    emitter.onNext(xcjlyIniInfoDataModel);
                }
            });
        });
    }

    /**
     * Fetches the factory info for one car type. On success it is stored via setEolFactoryInfo.
     */
    @Override
    public DataModelObservable<XCJLYIniInfoDataModel> obtainEolFactoryInfo(String carType) {
        return DataModelObservable.put(emitter -> {
            ServiceApiManager.getInstance().put(new XCJLYIniInfoActionImpl().obtainEolFactoryInfo(carType)).execute(new Callback<ResponseResult<EolFactoryInfo>>() {
                @Override
                public void onSuccess(ResponseResult<EolFactoryInfo> result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(true);
                    xcjlyIniInfoDataModel.setEolFactoryInfo(result.getData());
                    emitter.onNext(xcjlyIniInfoDataModel);
                }

                @Override
                public void onFailure(ErrorResult result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(false);
                    xcjlyIniInfoDataModel.setMessage(result.getDisplayMessage());
                    emitter.onNext(xcjlyIniInfoDataModel);
                }
            });
        });
    }

    /**
     * The type value is forwarded unchanged to the request. On success the option list is stored
     * as the certain factory value list.
     */
    @Override
    public DataModelObservable<XCJLYIniInfoDataModel> obtainCertainEolFactoryList(int type) {
        return DataModelObservable.put(emitter -> {
            ServiceApiManager.getInstance().put(new XCJLYIniInfoActionImpl().obtainCertainEolFactoryList(type)).execute(new Callback<ResponseResult<List<FactoryOptionData>>>() {
                @Override
                public void onSuccess(ResponseResult<List<FactoryOptionData>> result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(true);
                    xcjlyIniInfoDataModel.setCertainEolFactoryInfoValueList(result.getData());
                    emitter.onNext(xcjlyIniInfoDataModel);
                }

                @Override
                public void onFailure(ErrorResult result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(false);
                    xcjlyIniInfoDataModel.setMessage(result.getDisplayMessage());
                    emitter.onNext(xcjlyIniInfoDataModel);
                }
            });
        });
    }

    /**
     * Turns the server's permission object into a single boolean on the data model. The failure
     * path also sets the boolean to false, so callers can read it on either outcome.
     */
    @Override
    public DataModelObservable<XCJLYIniInfoDataModel> isHaveUserLocalWritePermission() {
        return DataModelObservable.put(emitter -> {
            ServiceApiManager.getInstance().put(new XCJLYIniInfoActionImpl().isHaveUserLocalWritePermission()).execute(new Callback<ResponseResult<EolUserLocalWritePermission>>() {
                @Override
                public void onSuccess(ResponseResult<EolUserLocalWritePermission> result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(true);
                    //获取当前用户是否有本地写入eol权限
                    EolUserLocalWritePermission permission = result.getData();
                    // True only when the data is present and its fun string contains "localWrite".
                    // For example, "read,localWrite" gives true, while "localwrite" gives false
                    // because contains is case-sensitive. Null or empty fun gives false.
                    if (null != permission && !TextUtils.isEmpty(permission.getFun()) && permission.getFun().contains("localWrite"))
                        xcjlyIniInfoDataModel.setUserLocalWritePermission(true);
                    else
                        xcjlyIniInfoDataModel.setUserLocalWritePermission(false);
                    emitter.onNext(xcjlyIniInfoDataModel);
                }

                @Override
                public void onFailure(ErrorResult result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(false);
                    xcjlyIniInfoDataModel.setUserLocalWritePermission(false);
                    xcjlyIniInfoDataModel.setMessage(result.getDisplayMessage());
                    emitter.onNext(xcjlyIniInfoDataModel);
                }
            });
        });
    }

    /**
     * Sends the content for the given VIN and key. As with recordCodingData, success carries no
     * payload and the response string is not read.
     */
    @Override
    public DataModelObservable<XCJLYIniInfoDataModel> uploadWriteData(String vin, String openKey, String eolContent) {
        return DataModelObservable.put(emitter -> {
            ServiceApiManager.getInstance().put(new XCJLYIniInfoActionImpl().uploadWriteData(vin, openKey, eolContent)).execute(new Callback<ResponseResult<String>>() {
                @Override
                public void onSuccess(ResponseResult<String> result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(true);
                    emitter.onNext(xcjlyIniInfoDataModel);
                }

                @Override
                public void onFailure(ErrorResult result) {
                    XCJLYIniInfoDataModel xcjlyIniInfoDataModel = new XCJLYIniInfoDataModel();
                    xcjlyIniInfoDataModel.setSuccessful(false);
                    xcjlyIniInfoDataModel.setMessage(result.getDisplayMessage());
                    emitter.onNext(xcjlyIniInfoDataModel);
                }
            });
        });
    }
}
