package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterTemplateEditFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

/**
 * A saved template's details, to edit and use it (a saved row of the template list).
 */
@RouterName("detection$parameter_template_edit")
@UmengPageTrace
public class DefaultParameterTemplateEditActivity extends DefaultFragmentActivity {

    protected DefaultParameterTemplateEditFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultParameterTemplateEditFragment();
        }
        return fragment;
    }
}
