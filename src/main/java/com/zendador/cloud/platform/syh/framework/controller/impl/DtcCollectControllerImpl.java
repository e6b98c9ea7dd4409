package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiDtcCollectController;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads collected DTC records to faults/add.
 */
@RequiresDataModel(DefaultDataModel.class)
@Controller(name = "rmiDtcCollectController")
public class DtcCollectControllerImpl extends AbstractDetectionController<DefaultDataModel> implements RmiDtcCollectController {

    /**
     * Sends the records (a JSON array of DtcCollectEntity) and reports through the callback: the
     * model is successful only when the server accepted them. Exceptions of the callback are
     * printed, not thrown.
     */
    @Override
    public void addDtc(String name, ExecuteConsumer<DefaultDataModel> callback) {
        ServiceApiManager.getInstance()
                .put(new ClientApiProvider().dtcCollectAction().addDtc(name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        $model().setSuccessful(true);
                        $model().setMessageType(DataModel.MessageType.Null);
                        $model().setMessage(result.getMsg());
                        deliver(callback);
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        $model().setSuccessful(false);
                        $model().setMessageType(DataModel.MessageType.Toast);
                        $model().setMessage(getContext().getResources()
                                .getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        deliver(callback);
                    }
                });
    }

    private void deliver(ExecuteConsumer<DefaultDataModel> callback) {
        try {
            callback.accept($model());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
