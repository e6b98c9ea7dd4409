/*
 * Model for the annual survey car info form. Each of its three calls gets a runnable result from
 * the injected controller and executes it straight away with the caller's consumer, so results
 * arrive as AnnualSurveyCarInfoFormDataModel. No state is kept here beyond the controller
 * reference.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCarInfoFormFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAnnualSurveyCarInfoFormModelImpl extends DefaultModel<AnnualSurveyCarInfoFormDataModel> implements IDefaultAnnualSurveyCarInfoFormFunction.Model {

    /**
     * Injected by the name "annualSurveyCarInfoFormController"; it is protected so subclasses can
     * reach the same instance.
     */
    @ControllerInject(name = "annualSurveyCarInfoFormController")
    protected RmiAnnualSurveyCarInfoFormController controller;

    public DefaultAnnualSurveyCarInfoFormModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<AnnualSurveyCarInfoFormDataModel> getController() {
        return this.controller;
    }

    @Override
    public void updateUI(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> subscriber) {
        // Runs the controller's update at once; the consumer receives whatever data model it
        // emits.
        controller.updateUI().execute(subscriber);
    }

    @Override
    public void checkEcuConnectState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> subscriber) {
        // Same pattern: the ECU connection check starts here and reports through the consumer.
        controller.checkEcuConnectState().execute(subscriber);
    }

    @Override
    public void checkEngineState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> subscriber) {
        // The engine state check maps to the controller's getEngineState, not to a method with a
        // check prefix.
        controller.getEngineState().execute(subscriber);
    }

}
