package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * Annual-survey check page: the ECU being checked, a done mark for each of its three check items
 * (basic info, DTCs, ready states), the overall progress and the final verdict.
 */
public class DefaultAnnualSurveyCheckViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_annual_survey_check;

    public final TextView checkItemsTitleView;
    public final ImageView basicInfoStateView;
    public final ImageView dtcStateView;
    public final ImageView readyStateStateView;
    public final ProgressBar checkProgressBar;
    public final TextView checkProgressView;
    public final TextView reportResultView;

    public DefaultAnnualSurveyCheckViewHolder(View itemView) {
        super(itemView);
        checkItemsTitleView = (TextView) itemView.findViewById(R.id.check_items_title_view);
        basicInfoStateView = (ImageView) itemView.findViewById(R.id.basic_info_state_view);
        dtcStateView = (ImageView) itemView.findViewById(R.id.dtc_state_view);
        readyStateStateView = (ImageView) itemView.findViewById(R.id.ready_state_state_view);
        checkProgressBar = (ProgressBar) itemView.findViewById(R.id.check_progress_bar);
        checkProgressView = (TextView) itemView.findViewById(R.id.check_progress_view);
        reportResultView = (TextView) itemView.findViewById(R.id.report_result_view);
        checkProgressBar.setMax(100);
        reportResultView.setVisibility(View.GONE);
    }

    public void setCheckItemsTitle(String ecuName) {
        checkItemsTitleView.setText(ecuName);
    }

    public void setBasicInfoCheckState(boolean checked) {
        setCheckState(basicInfoStateView, checked);
    }

    public void setDtcCheckState(boolean checked) {
        setCheckState(dtcStateView, checked);
    }

    public void setReadyStateCheckState(boolean checked) {
        setCheckState(readyStateStateView, checked);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setCheckProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        checkProgressBar.setProgress(value);
        checkProgressView.setText(value + "%");
    }

    /**
     * Shows whether the vehicle passed the check.
     */
    public void setReportResult(boolean qualified) {
        reportResultView.setVisibility(View.VISIBLE);
        reportResultView.setText(qualified ? R.string.mvp_annual_survey_check_result_qualified : R.string.mvp_annual_survey_check_result_unqualified);
    }

    /**
     * A checked item shows the done mark; an unchecked one shows nothing.
     */
    private void setCheckState(ImageView view, boolean checked) {
        view.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
