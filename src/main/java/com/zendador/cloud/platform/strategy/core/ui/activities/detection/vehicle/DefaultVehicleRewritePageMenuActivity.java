package com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

/**
 * The rewrite menu of a vehicle's ECU.
 */
@RouterName("detection$rewrite$vehicle")
@UmengPageTrace
public class DefaultVehicleRewritePageMenuActivity extends AbstractVehicleDetectionPageMenuActivity {

    @Override
    protected String getRouterName() {
        return "detection$rewrite$vehicle";
    }
}
