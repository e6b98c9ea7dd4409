package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleEcuSwitchFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * Picks the vehicle ECU to connect.
 */
@RouterName("detection$connect$vehicle")
@UmengPageTrace
public class DefaultVehicleEcuSwitchActivity extends BaseDetectionActivity {

    @Override
    protected Fragment onProvideFragment() {
        return new DefaultVehicleEcuSwitchFragment();
    }
}
