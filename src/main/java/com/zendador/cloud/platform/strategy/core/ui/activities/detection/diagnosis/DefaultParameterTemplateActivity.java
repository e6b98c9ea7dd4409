package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterTemplateFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

/**
 * The saved and platform templates of a category (the test pages' "Select template").
 */
@RouterName("detection$parameter_template")
@UmengPageTrace
public class DefaultParameterTemplateActivity extends DefaultFragmentActivity {

    protected DefaultParameterTemplateFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultParameterTemplateFragment();
        }
        return fragment;
    }
}
