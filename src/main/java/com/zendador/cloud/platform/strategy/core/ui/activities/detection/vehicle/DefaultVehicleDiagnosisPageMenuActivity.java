package com.zendador.cloud.platform.strategy.core.ui.activities.detection.vehicle;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

/**
 * The diagnosis menu of a vehicle's ECU.
 */
@RouterName("detection$diagnosis$vehicle")
@UmengPageTrace
public class DefaultVehicleDiagnosisPageMenuActivity extends AbstractVehicleDetectionPageMenuActivity {

    @Override
    protected String getRouterName() {
        return "detection$diagnosis$vehicle";
    }
}
