/*
 * Model for the parameter template screen: listing local and online templates, submitting,
 * deleting and downloading them, each forwarded to the injected template controller and run with
 * the caller's consumer. The one local step is the existence check, which queries the template
 * table through its DAO inside a MutableObservable and reports a plain Boolean, turning any
 * delivered error into false.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class DefaultParameterTemplateModelImpl
        extends DefaultModel<ParameterTemplateDataModel>
        implements IDefaultParameterTemplateFunction.Model {

    /**
     * Protected and set by ControllerInject under parameterTemplateController; every forwarding
     * method dereferences it directly.
     */
    @ControllerInject(name = "parameterTemplateController")
    protected RmiParameterTemplateController controller;

    public DefaultParameterTemplateModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiParameterTemplateController getController() {
        return controller;
    }

    @Override
    public void getLocalTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        // Local and online listings use separate controller calls for the same category; their
        // results reach the consumer unchanged.
        controller.getLocalTemplates(category)
                .execute(consumer);
    }

    @Override
    public void getOnlineTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        controller.getOnlineTemplates(category)
                .execute(consumer);
    }

    @Override
    public void submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity template, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        controller.submitTemplate(category, template)
                .execute(consumer);
    }

    @Override
    public void deleteTemplates(List<ParameterTemplateItemEntity> selectedTemplates, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        // The selected list is handed over as given; an empty list is not filtered out here.
        controller.deleteTemplates(selectedTemplates)
                .execute(consumer);
    }

    @Override
    public void downloadTemplate(ParameterTemplateCategory category, TemplateEntity template, ExecuteConsumer<ParameterTemplateDataModel> consumer) {
        controller.downloadTemplate(category, template)
                .execute(consumer);
    }

    @Override
    public void isExistParameterTemplate(ParameterTemplateCategory category, String name, ExecuteConsumer<Boolean> consumer) {
        MutableObservable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // A new DAO is made on each subscription, and one value is emitted with no
                // completion signal, so the observer relies on onNext alone.
                ParameterTemplateTableDao templateTableDao = new ParameterTemplateTableDao();
                emitter.onNext(templateTableDao.isExistParameterTemplate(name, category));
            }
        }).execute(new ResponseObserver<Boolean>() {
            @Override
            public void onNext(Boolean isExist) {
                try {
                    // Exceptions thrown by the consumer are printed and dropped in both callbacks
                    // so they do not escape into the observer.
                    consumer.accept(isExist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(HttpRequestException e) {
                try {
                    consumer.accept(false);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }
}
