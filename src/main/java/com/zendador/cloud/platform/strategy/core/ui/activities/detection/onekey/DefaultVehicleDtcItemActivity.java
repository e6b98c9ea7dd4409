package com.zendador.cloud.platform.strategy.core.ui.activities.detection.onekey;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleDtcItemFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Details of one fault code found by the one-key diagnosis, the one chosen on its list.
 */
@RouterName("detection$one_key$dtc_item")
@UmengPageTrace
public class DefaultVehicleDtcItemActivity extends BaseDetectionActivity {

    protected DefaultVehicleDtcItemFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultVehicleDtcItemFragment();
        }
        return fragment;
    }
}
