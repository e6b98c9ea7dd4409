package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterTemplateOnlinePreviewFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

/**
 * The preview of a platform template (a platform row of the template list).
 */
@RouterName("detection$parameter_template_online_preview")
@UmengPageTrace
public class DefaultParameterTemplateOnlinePreviewActivity extends DefaultFragmentActivity {

    protected DefaultParameterTemplateOnlinePreviewFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultParameterTemplateOnlinePreviewFragment();
        }
        return fragment;
    }
}
