/*
 * Contract for a factory-information and coding-data flow, with six requests in each role. Each
 * Presenter request has a Model method of the same name and parameters, which returns a
 * DataModelObservable of XCJLYIniInfoDataModel. Each request also has a View callback that takes
 * that same model: factory info, factory list, coding data, uploading written data, the local
 * write-permission check, and recording coding data. Callers therefore read whichever fields they
 * need from one shared data model type.
 */
package com.privobex.core.app.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.privobex.core.app.framework.datamodel.XCJLYIniInfoDataModel;

public interface IXCJLYIniInfoFunction {

    interface View extends IBaseView {

        void onShowEolFactoryInfo(XCJLYIniInfoDataModel dm);//工厂信息

        void onShowCertainEolFactoryList(XCJLYIniInfoDataModel dm);//工厂信息列表

        void onShowCodingDataSuccess(XCJLYIniInfoDataModel dm);//获取需要刷写的数据

        void onUploadWriteDataSuccess(XCJLYIniInfoDataModel dm);//上传刷写数据

        void onHaveUserLocalWritePermission(XCJLYIniInfoDataModel dm);//判断是否是认证用户

        void onRecordCodingDataSuccess(XCJLYIniInfoDataModel dm);

    }

    interface Presenter {
        /***
         * 获取工厂信息
         */
        void obtainEolFactoryInfo(String eolFactoryCode);

        void obtainCertainEolFactoryList(int maxNum);

        void obtainCodingData(String sm, String subsystem, String ecuType);

        void uploadWriteData(String ecuId, String softProgramId, String errorCode);

        /**
         * The permission check takes no arguments in either Presenter or Model, so whatever user
         * it tests comes from state outside these parameters.
         */
        void isHaveUserLocalWritePermission();

        void recordCodingData(String sm, String eolVoltage, String ecuId, int remainCount, String ecuType, String time);
    }

    interface Model {
        /**
         * A single model type carries the result of all six requests, so its fields must cover
         * every response.
         */
        DataModelObservable<XCJLYIniInfoDataModel> obtainEolFactoryInfo(String eolFactoryCode);

        DataModelObservable<XCJLYIniInfoDataModel> obtainCertainEolFactoryList(int maxNum);

        DataModelObservable<XCJLYIniInfoDataModel> obtainCodingData(String sm, String subsystem, String ecuType);

        DataModelObservable<XCJLYIniInfoDataModel> uploadWriteData(String ecuId, String softProgramId, String errorCode);

        DataModelObservable<XCJLYIniInfoDataModel> isHaveUserLocalWritePermission();

        DataModelObservable<XCJLYIniInfoDataModel> recordCodingData(String sm, String eolVoltage, String ecuId, int remainCount, String ecuType, String time);

    }
}
