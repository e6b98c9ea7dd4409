package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultBasicInfoFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Basic info of the ECU.
 */
@RouterName("detection$diagnosis$basic_info")
@RequiresViewPnl("detection$diagnosis$basic_info")
@UmengPageTrace
public class DefaultBasicInfoActivity extends BaseDetectionActivity {

    protected DefaultBasicInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultBasicInfoFragment();
        }
        return fragment;
    }
}
