package com.zendador.cloud.platform.strategy.technician.ui.activities.hybrid;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragmentActivity;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.DefaultMaintenanceScheduleFragment;

/**
 * Maintenance schedule web pages. The router extras ("target", "code", "is_connected_ecu",
 * "item_id") pick the page.
 */
@RouterName("hybrid$maintenance_schedule")
public class DefaultMaintenanceScheduleActivity extends BaseFragmentActivity {

    @Override
    protected Fragment onProvideFragment() {
        return DefaultMaintenanceScheduleFragment.newInstance(getIntent().getExtras());
    }
}
