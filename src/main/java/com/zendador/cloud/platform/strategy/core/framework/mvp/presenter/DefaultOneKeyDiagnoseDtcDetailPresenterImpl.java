package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseDtcDetailFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultOneKeyDiagnoseDtcDetailModelImpl;

/**
 * Presenter of the one-key diagnosis fault code details; its model holds the code chosen on the
 * one-key fault code list.
 */
public class DefaultOneKeyDiagnoseDtcDetailPresenterImpl
        extends DefaultPresenter<IDefaultView<OneKeyDiagnoseDataModel>, IDefaultOneKeyDiagnoseDtcDetailFunction.Model, OneKeyDiagnoseDataModel> {

    @Override
    protected IDefaultOneKeyDiagnoseDtcDetailFunction.Model onCreateModel(Context context) {
        return new DefaultOneKeyDiagnoseDtcDetailModelImpl(context);
    }
}
