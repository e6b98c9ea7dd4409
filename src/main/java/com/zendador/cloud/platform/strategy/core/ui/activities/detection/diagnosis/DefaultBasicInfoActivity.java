package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Basic info of the ECU. The core has no basic info page of its own; a client provides it by
 * overriding {@link #onProvideFragment()}, and until then only the bottom control bar shows.
 */
@RouterName("detection$diagnosis$basic_info")
@RequiresViewPnl("detection$diagnosis$basic_info")
@UmengPageTrace
public class DefaultBasicInfoActivity extends BaseDetectionActivity {

    @Override
    protected Fragment onProvideFragment() {
        return null;
    }
}
