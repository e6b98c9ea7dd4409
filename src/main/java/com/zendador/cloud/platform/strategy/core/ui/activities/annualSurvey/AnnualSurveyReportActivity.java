package com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyReportFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Annual survey: the report of a check.
 */
@RouterName("detection$annual_survey_report")
@UmengPageTrace
public class AnnualSurveyReportActivity extends BaseDetectionActivity {

    protected DefaultAnnualSurveyReportFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultAnnualSurveyReportFragment();
        }
        return fragment;
    }
}
