package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDetectionMenuFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * The detection menu of a connected ECU: diagnosis, rewrite, remote test, annual survey and OBD info.
 */
@RouterName("detection$menu$assembly")
@UmengPageTrace
public class DefaultDetectionMenuActivity extends BaseDetectionActivity {

    protected DefaultDetectionMenuFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultDetectionMenuFragment();
        }
        return fragment;
    }
}
