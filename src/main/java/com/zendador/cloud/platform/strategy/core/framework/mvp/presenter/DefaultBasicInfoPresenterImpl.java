package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultBasicInfoModelImpl;

import io.reactivex.Observable;

/**
 * Presenter for reading the ECU's basic info; a failed read leaves the list empty.
 */
public class DefaultBasicInfoPresenterImpl
        extends DefaultPresenter<IDefaultBasicInfoFunction.View, IDefaultBasicInfoFunction.Model, BasicInfoDataModel>
        implements IDefaultBasicInfoFunction.Presenter {

    protected enum TaskEnums { READ_BASIC_INFO }

    @Override
    protected IDefaultBasicInfoFunction.Model onCreateModel(Context context) {
        return new DefaultBasicInfoModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnums.READ_BASIC_INFO.ordinal(),
                params -> Observable.create(emitter -> $model().readBasicInfo(model -> {
                    emitter.onNext(model);
                    emitter.onComplete();
                })),
                (view, model) -> {
                    view.showBasicInfo(model.isSuccessful() ? model.getInfos() : null);
                    view.onUpdateDataModel(model);
                });
    }

    @Override
    public void readBasicInfo() {
        start(TaskEnums.READ_BASIC_INFO.ordinal());
    }
}
