/*
 * Binds a box to a user account. BindingBox shows a progress indicator and starts the BINDING_BOX
 * task with user name, token and Bluetooth address. The task passes these in that order to the
 * model's request, which is subscribed on the io scheduler and observed on the main thread. A
 * successful response calls the view's BindingSuccess, and an unsuccessful one shows its message
 * as an error toast. A thrown error is printed and shown as a tip. Each path dismisses the
 * progress first.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihBindingBoxDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihBindingBoxFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.SihBindingBoxDataModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SihBindingBoxPresenter extends DefaultPresenter<ISihBindingBoxFunction.View, ISihBindingBoxFunction.Model, SihBindingBoxDataModel> implements ISihBindingBoxFunction.Presenter {

    @Override
    protected ISihBindingBoxFunction.Model onCreateModel(Context context) {
        return new SihBindingBoxDataModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        //首次请求绑定盒
        restartableFirst(TaskEnums.BINDING_BOX.ordinal(),
                os -> {
                    // Arguments arrive by position from the start call in BindingBox: user name,
                    // then the token (read here as password), then the Bluetooth address. Changing
                    // the order on either side breaks this mapping.
                    String userName = (String) os[0];
                    String password = (String) os[1];
                    String btAddr = (String) os[2];
                    return $model().BindingBox(userName, password, btAddr).get()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                },
                (view, responses) -> {
                    //请求绑定盒状态成功
                    getUiHelper().dismissProgress();
                    if (responses.isSuccessful()) {
                        view.BindingSuccess();
                    } else {
                        view.getUiHelper().showToastError(responses.getMessage());
                    }

                }, (sihBindingBoxView, throwable) -> {
                    //请求绑定失败
                    getUiHelper().dismissProgress();
                    ThrowableExtension.printStackTrace(throwable);
                    sihBindingBoxView.getUiHelper().showTips(throwable.getMessage());
                });
    }

    @Override
    public void BindingBox(String username, String token, String btAddr) {
        getUiHelper().showProgress();
        start(TaskEnums.BINDING_BOX.ordinal(), username, token, btAddr);
    }


    enum TaskEnums {
        BINDING_BOX,
    }


}
