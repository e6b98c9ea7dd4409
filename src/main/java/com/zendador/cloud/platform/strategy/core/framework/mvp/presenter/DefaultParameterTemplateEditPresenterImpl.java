package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateEditFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateEditModelImpl;

/**
 * Presenter of the parameter template detail screen. Editing and saving happen in the view
 * holder's adapter; the view reads the edited template from this presenter's model.
 */
public class DefaultParameterTemplateEditPresenterImpl
        extends DefaultPresenter<IDefaultParameterTemplateEditFunction.View, IDefaultParameterTemplateEditFunction.Model, ParameterTemplateEditDataModel> {

    @Override
    protected IDefaultParameterTemplateEditFunction.Model onCreateModel(Context context) {
        return new DefaultParameterTemplateEditModelImpl(context);
    }

}
