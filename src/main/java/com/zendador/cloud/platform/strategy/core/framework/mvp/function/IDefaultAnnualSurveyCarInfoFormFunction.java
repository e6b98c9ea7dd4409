/*
 * Declares the presenter, view and model contracts for an annual-survey car information form, each
 * typed to AnnualSurveyCarInfoFormDataModel. Every method returns void, so the Model hands its
 * results back through ExecuteConsumer callbacks instead of return values.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

public interface IDefaultAnnualSurveyCarInfoFormFunction {

    interface Presenter {

        void updateUI();

        void nextStep();
    }


    interface View extends IDefaultView<AnnualSurveyCarInfoFormDataModel> {

        void updateUI(AnnualSurveyCarInfoFormDataModel aslDataModel );

        void createUnqualifiedReport();

        void toEcuCheck();
    }


    interface Model extends IDefaultModel<AnnualSurveyCarInfoFormDataModel> {

        void updateUI(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> callback);

        /**
         * The ECU connection check and the engine state check have no Presenter counterpart, and
         * each reports only through its callback.
         */
        void checkEcuConnectState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> callback);

        void checkEngineState(ExecuteConsumer<AnnualSurveyCarInfoFormDataModel> callback);
    }

}
