/*
 * Supplies the vehicle ECU switching screen for the route "detection$connect$vehicle", with page
 * tracing. It builds a new SihVehicleEcuSwitchFragment on every call instead of keeping one in a
 * field.
 */
package com.privobex.core.app.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultVehicleEcuSwitchActivity;
import com.privobex.core.app.framework.mvp.view.SihVehicleEcuSwitchFragment;

@RouterName(value = "detection$connect$vehicle")
@UmengPageTrace
public class SihVehicleEcuSwitchActivity extends DefaultVehicleEcuSwitchActivity {

    @Override
    protected Fragment onProvideFragment() {
        return new SihVehicleEcuSwitchFragment();

    }
}
