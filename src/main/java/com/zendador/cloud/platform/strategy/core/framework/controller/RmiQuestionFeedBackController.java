/*
 * Declares the remote-callable question feedback controller. Its two send operations return void
 * and take an ExecuteConsumer callback alongside the QuestionFeedbackBean request.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;

public interface RmiQuestionFeedBackController extends RmiController<DefaultDataModel> {

    String ControllerName = "questionFeedBackController";

    void sendService(QuestionFeedbackBean request, ExecuteConsumer callback);

    void sendMail(QuestionFeedbackBean request, ExecuteConsumer callback);
}
