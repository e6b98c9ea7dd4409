/*
 * Backs the history screen. loadData and selectTitle hand the work to an injected controller,
 * which delivers a SihHistoryDataModel to the callback. outPutData writes the data model's
 * entities to a CSV file named from the VIN on an io thread, then reports a message on the main
 * thread. The controller field is filled through @ControllerInject by the name
 * historyDataController, and getController returns it to the DefaultModel base.
 */
package com.privobex.core.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.privobex.core.R;
import com.privobex.core.app.framework.controller.RmiSihHistoryDataController;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;
import com.privobex.core.app.framework.mvp.function.ISihHistoryDataFunction;
import com.privobex.core.app.utils.HistoryDataUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SihHistoryDataModelImpl extends DefaultModel<SihHistoryDataModel> implements ISihHistoryDataFunction.Model {

    @ControllerInject(name = "historyDataController")
    protected RmiSihHistoryDataController controller;

    public SihHistoryDataModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<SihHistoryDataModel> getController() {
        return controller;
    }

    @Override
    public void loadData(ExecuteConsumer<SihHistoryDataModel> callback) {
        controller.loadData().execute(callback);
    }

    @Override
    public void selectTitle(String title, ExecuteConsumer<SihHistoryDataModel> callback) {
        controller.selectTitle(title).execute(callback);
    }

    /**
     * Emits one string to the callback. It is either the error text, when there are no entities,
     * or the success text with the file's absolute path appended. It never calls onComplete.
     */
    @Override
    public void outPutData(ExecuteConsumer<String> callback) {
        //开启异步线程，将数据写入csv，并返回文件地址
        Observable.create((ObservableEmitter<String> e) -> {
            //创建csv文件
            File file = HistoryDataUtils.createFile(getDataModel().getVin());
            //写入数据
                if (getDataModel().getEntities() == null) {
                    //回调状态错误写入原因
                    e.onNext(getContext().getResources().getString(R.string.history_export_file_error));
                } else {
                    //开始书写file
                    HistoryDataUtils.writeCsv(file, getDataModel().getEntities());
                    //返回文件地址
                    e.onNext(getContext().getResources().getString(R.string.history_export_file_success) + file.getAbsolutePath());
                }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Reads the VIN from the current data model, the same value outPutData uses to name the export
     * file.
     */
    @Override
    public String getVin() {
        return getDataModel().getVin();
    }
}
