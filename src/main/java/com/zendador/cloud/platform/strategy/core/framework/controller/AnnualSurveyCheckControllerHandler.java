package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckStatusChangedListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;

/**
 * Message keys of annualSurveyCheckController: the finished check report and the check progress
 * events.
 */
public class AnnualSurveyCheckControllerHandler {

    public interface Methods {
        class CheckMethod extends BaseControllerMethod {
            public CheckMethod(AnnualSurveyReportDataModel dataModel) {
                super("annualSurveyCheckController", "check", dataModel);
            }
        }

        /**
         * Carries one progress event rather than a data model.
         */
        class SubjectCheckStatusMethod extends BaseControllerMethod {
            public SubjectCheckStatusMethod(IDefaultAnnualSurveyCheckFunction.CheckEvent event) {
                super("annualSurveyCheckController", "subjectCheckStatus", event);
            }
        }
    }

    public static void registerCheckListener(OnCheckListener listener) {
        MessageHandler.registerListener("annualSurveyCheckController", "check", listener);
    }

    public static void registerSubjectCheckStatusListener(OnCheckStatusChangedListener listener) {
        MessageHandler.registerListener("annualSurveyCheckController", "subjectCheckStatus", listener);
    }
}
