package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.presenter.DefaultQuestionFeedBackPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.picker.model.file.ParamEntity;
import com.zendador.cloud.platform.strategy.core.modules.picker.ui.activities.FilePickerActivity;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Question feedback form: station, contact, phone, ticked phenomena, a description and pictures
 * picked with the file picker. The title bar action sends the report by mail.
 */
@RequiresPresenter(DefaultQuestionFeedBackPresenterImpl.class)
public class DefaultQuestionFeedBackFragment extends BaseTitleBarFragment<DefaultQuestionFeedBackPresenterImpl> {

    private static final int REQUEST_PICK_PICTURES = 0x51;
    private static final String[] PICTURE_TYPES = {".jpg", ".jpeg", ".png"};

    protected FeedbackViewHolder viewHolder;

    /** Absolute paths of the pictures to attach, in the order they were picked. */
    protected ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.question_feedback_title);
        titleBar.addAction(new TitleBar.TextAction(getString(R.string.question_feedback_send)) {
            @Override
            public void performAction(View view) {
                QuestionFeedbackBean feedbackInfo = viewHolder.getFeedbackInfo();
                feedbackInfo.setPictureList(imagePaths);
                getPresenter().sendMail(feedbackInfo);
            }
        });
    }

    @Override
    protected int onBindContentLayoutId() {
        return FeedbackViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        viewHolder = new FeedbackViewHolder(view, getResources().getStringArray(R.array.question_feedback_phenomena));
        viewHolder.addPictureButton.setOnClickListener(v -> pickPictures());
    }

    @Override
    protected void onDisplay() {
        viewHolder.showPictureCount(imagePaths.size());
    }

    /**
     * Shows the outcome message; a successful send closes the page.
     */
    public void onSendResult(DefaultDataModel result) {
        if (result.getMessage() != null) {
            getUiHelper().showToast(result.getMessage());
        }
        if (result.isSuccessful()) {
            onBackPressed();
        }
    }

    private void pickPictures() {
        ParamEntity entity = new ParamEntity();
        entity.setTitle(getString(R.string.question_feedback_add_picture));
        entity.setMultiMode(true);
        entity.setFileTypes(PICTURE_TYPES);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_FILE_PICKER_PARAM", entity);
        Intent intent = new Intent(gainActivity(), FilePickerActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_PICK_PICTURES);
    }

    /**
     * Picked pictures are added to the ones already chosen; a picture picked twice is kept once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_PICTURES || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("paths");
        if (paths != null) {
            for (String path : paths) {
                if (!imagePaths.contains(path)) {
                    imagePaths.add(path);
                }
            }
        }
        viewHolder.showPictureCount(imagePaths.size());
    }

    /**
     * The form's views; getFeedbackInfo reads them into a report.
     */
    public static class FeedbackViewHolder {

        public static final int LAYOUT_ID = R.layout.fragment_question_feedback;

        public final EditText stationEditText;
        public final EditText contactEditText;
        public final EditText phoneEditText;
        public final EditText descriptionEditText;
        public final LinearLayout phenomenonLayout;
        public final Button addPictureButton;
        public final TextView pictureCountTextView;

        private final List<CheckBox> phenomenonCheckBoxes = new ArrayList<>();

        public FeedbackViewHolder(View view, String[] phenomena) {
            stationEditText = view.findViewById(R.id.question_feedback_station_et);
            contactEditText = view.findViewById(R.id.question_feedback_contact_et);
            phoneEditText = view.findViewById(R.id.question_feedback_phone_et);
            descriptionEditText = view.findViewById(R.id.question_feedback_des_et);
            phenomenonLayout = view.findViewById(R.id.question_feedback_phenomenon_layout);
            addPictureButton = view.findViewById(R.id.question_feedback_add_picture_btn);
            pictureCountTextView = view.findViewById(R.id.question_feedback_picture_count_tv);
            for (String phenomenon : phenomena) {
                CheckBox checkBox = new CheckBox(view.getContext());
                checkBox.setText(phenomenon);
                phenomenonLayout.addView(checkBox);
                phenomenonCheckBoxes.add(checkBox);
            }
        }

        void showPictureCount(int count) {
            pictureCountTextView.setText(pictureCountTextView.getResources()
                    .getString(R.string.question_feedback_picture_count, count));
        }

        /**
         * The report as filled in now, dated now; empty fields are "". Every phenomenon is listed
         * with its ticked state.
         */
        public QuestionFeedbackBean getFeedbackInfo() {
            QuestionFeedbackBean bean = new QuestionFeedbackBean();
            bean.setStation(stationEditText.getText().toString().trim());
            bean.setContact(contactEditText.getText().toString().trim());
            bean.setPhone(phoneEditText.getText().toString().trim());
            bean.setDes(descriptionEditText.getText().toString().trim());
            bean.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            List<ProblemPhenomenonBean> phenomena = new ArrayList<>();
            for (CheckBox checkBox : phenomenonCheckBoxes) {
                ProblemPhenomenonBean phenomenon = new ProblemPhenomenonBean(checkBox.getText().toString());
                phenomenon.setChecked(checkBox.isChecked());
                phenomena.add(phenomenon);
            }
            bean.setPhenomenonList(phenomena);
            return bean;
        }
    }
}
