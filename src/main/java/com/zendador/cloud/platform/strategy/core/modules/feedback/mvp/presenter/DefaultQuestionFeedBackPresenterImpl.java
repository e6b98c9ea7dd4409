package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiQuestionFeedBackController;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.view.DefaultQuestionFeedBackFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * Sends a feedback report through the question feedback controller, by mail or to the feedback
 * service, and shows the outcome on the view.
 */
public class DefaultQuestionFeedBackPresenterImpl extends BasePresenter<DefaultQuestionFeedBackFragment> {

    public void sendMail(QuestionFeedbackBean bean) {
        getUiHelper().showProgress();
        getController().sendMail(bean, this::onSent);
    }

    public void sendService(QuestionFeedbackBean bean) {
        getUiHelper().showProgress();
        getController().sendService(bean, this::onSent);
    }

    private void onSent(Object result) {
        getUiHelper().dismissProgress();
        DefaultQuestionFeedBackFragment view = getViewType();
        if (view != null && result instanceof DefaultDataModel) {
            view.onSendResult((DefaultDataModel) result);
        }
    }

    private RmiQuestionFeedBackController getController() {
        return (RmiQuestionFeedBackController) ControllerSupportWrapper.getController(RmiQuestionFeedBackController.ControllerName);
    }
}
