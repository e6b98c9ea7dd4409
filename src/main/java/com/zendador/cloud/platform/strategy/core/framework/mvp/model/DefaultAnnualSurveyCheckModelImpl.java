/*
 * Model for the annual survey check. Unlike its sibling models, it returns plain RxJava
 * Observables and does not execute them, so the caller chooses threading and subscription. check
 * yields the report data model, and subjectCheckStatus yields check events.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.Observable;

public class DefaultAnnualSurveyCheckModelImpl extends DefaultModel<AnnualSurveyReportDataModel> implements IDefaultAnnualSurveyCheckFunction.Model {

    /**
     * Injected by the name "annualSurveyCheckController" and shared through getController.
     */
    @ControllerInject(name = "annualSurveyCheckController")
    protected RmiAnnualSurveyCheckController controller;

    public DefaultAnnualSurveyCheckModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<AnnualSurveyReportDataModel> getController() {
        return controller;
    }

    @Override
    public Observable<AnnualSurveyReportDataModel> check() {
        // get() unwraps the controller's result into an Observable. No execute call is made here,
        // so subscribing is left to the caller.
        return controller.check().get();
    }

    @Override
    public Observable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus() {
        // Returns the event stream typed with the function interface's CheckEvent, so presenters
        // can react to each status change.
        return controller.subjectCheckStatus().get();
    }
}
