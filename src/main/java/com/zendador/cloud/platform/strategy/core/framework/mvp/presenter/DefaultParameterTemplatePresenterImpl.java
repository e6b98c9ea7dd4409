package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateModelImpl;

import io.reactivex.Observable;

/**
 * Presenter of the template list: the saved templates of a category with the platform's, and the
 * download of a platform template, after which the list is read again.
 */
public class DefaultParameterTemplatePresenterImpl
        extends DefaultPresenter<IDefaultParameterTemplateFunction.View, IDefaultParameterTemplateFunction.Model, ParameterTemplateDataModel>
        implements IDefaultParameterTemplateFunction.Presenter {

    protected enum TaskEnums {
        LOAD_TEMPLATES,
        DOWNLOAD_TEMPLATE
    }

    protected ParameterTemplateCategory category;

    @Override
    protected IDefaultParameterTemplateFunction.Model onCreateModel(Context context) {
        return new DefaultParameterTemplateModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnums.LOAD_TEMPLATES.ordinal(),
                os -> Observable.<ParameterTemplateDataModel>create(emitter -> {
                    ParameterTemplateCategory category = (ParameterTemplateCategory) os[0];
                    // The online list is asked for once the saved one is in the data model.
                    $model().getLocalTemplates(category, local -> $model().getOnlineTemplates(category, emitter::onNext));
                }),
                (view, dataModel) -> {
                    view.onUpdateDataModel(dataModel);
                    view.showTemplates(dataModel.getLocalTemplates(), dataModel.getOnlineTemplates());
                });
        restartableFirst(TaskEnums.DOWNLOAD_TEMPLATE.ordinal(),
                os -> Observable.<ParameterTemplateDataModel>create(emitter ->
                        $model().downloadTemplate((ParameterTemplateCategory) os[0], (TemplateEntity) os[1], emitter::onNext)),
                (view, dataModel) -> loadTemplates(category));
    }

    @Override
    public void loadTemplates(ParameterTemplateCategory category) {
        this.category = category;
        start(TaskEnums.LOAD_TEMPLATES.ordinal(), category);
    }

    @Override
    public void downloadTemplate(ParameterTemplateCategory category, TemplateEntity template) {
        start(TaskEnums.DOWNLOAD_TEMPLATE.ordinal(), category, template);
    }
}
