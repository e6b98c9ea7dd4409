package com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Details of one fault code found by the one-key diagnosis.
 */
@RouterName("detection$one_key$dtc_item")
@UmengPageTrace
public class DefaultVehicleDtcItemActivity extends BaseDetectionActivity {

    protected DefaultDtcItemFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultDtcItemFragment();
        }
        return fragment;
    }
}
