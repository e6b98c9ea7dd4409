/*
 * Serves the annual-survey route with the SYH car info form fragment. It creates the fragment once
 * on first request and returns the same instance afterwards.
 */
package com.privobex.core.ui.activities.obd;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.annualSurvey.AnnualSurveyCarInfoFormActivity;
import com.privobex.core.framework.mvp.view.SYHAnnualSurveyCarInfoFormFragment;

@RouterName("detection$annual_survey")
@UmengPageTrace
public class SYHAnnualSurveyCarInfoFormActivity extends AnnualSurveyCarInfoFormActivity {

    protected  SYHAnnualSurveyCarInfoFormFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // The check keeps repeated calls from building a second fragment.
        if (fragment == null)
            fragment = new SYHAnnualSurveyCarInfoFormFragment();
        return fragment;
    }
}
