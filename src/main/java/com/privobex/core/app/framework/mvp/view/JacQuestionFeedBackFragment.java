/*
 * Replaces the feedback screen's title bar actions with one send action. That action refuses to
 * submit until a contact phone is filled in, then attaches the selected images to the feedback and
 * passes it to the presenter's sendService.
 */
package com.privobex.core.app.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.view.DefaultQuestionFeedBackFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.privobex.core.R;

public class JacQuestionFeedBackFragment extends DefaultQuestionFeedBackFragment {
    private static final boolean USER_EMAIL =false;


    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // Clears the actions added by the parent class, so the send action below is the only one
        // shown.
        titleBar.removeAllActions();
        TitleBar.TextAction action = new TitleBar.TextAction(getString(R.string.question_feedback_send)) {
            @Override
            @UmengBehaviorTrace(eventId = "app.feedback.action.report")
            public void performAction(View view) {
                QuestionFeedbackBean feedbackInfo = viewHolder.getFeedbackInfo();
                // TextUtils.isEmpty treats both null and "" as empty, so either case shows the tip
                // and sends nothing.
                if (TextUtils.isEmpty(feedbackInfo.getPhone())) {
                    getUiHelper().showTips(getString(R.string.tips_fill_in_contact_number));
                    return;
                }
                // The images are attached only after the phone check passes, just before the bean
                // is sent.
                feedbackInfo.setPictureList(imagePaths);
                getPresenter().sendService(feedbackInfo);
            }
        };
        titleBar.addAction(action);
    }

}
