package com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultAnnualSurveyCheckFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Annual survey: the check of the form's ECUs, which saves its record and opens the report.
 */
@RouterName("detection$annual_survey_check")
@UmengPageTrace
public class AnnualSurveyCheckActivity extends BaseDetectionActivity {

    protected DefaultAnnualSurveyCheckFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultAnnualSurveyCheckFragment();
        }
        return fragment;
    }
}
