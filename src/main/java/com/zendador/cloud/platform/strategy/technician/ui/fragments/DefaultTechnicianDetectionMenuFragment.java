/*
 * Detection menu fragment that adds one entry to the base menu and, when hosted by
 * DefaultTechnicianDetectionMenuActivity, asks that activity to check firmware during
 * configuration.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments;

import android.support.v4.app.FragmentActivity;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDetectionMenuFragment;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.MaintenanceScheduleType;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultTechnicianDetectionMenuActivity;

import java.util.List;

public class DefaultTechnicianDetectionMenuFragment extends DefaultDetectionMenuFragment {

    @Override
    public void onConfig() {
        super.onConfig();
        // getActivity() can return null when detached; instanceof is false for null, so the cast
        // and call are then skipped.
        FragmentActivity activity = getActivity();
        if (activity instanceof DefaultTechnicianDetectionMenuActivity) {
            ((DefaultTechnicianDetectionMenuActivity) activity).checkFirmWare();
        }
    }

    @Override
    protected List<MenuInfo<DetectionMenuData>> getMenuInfoList() {
        // The base list is appended to in place, so it must be mutable; the new entry goes last.
        List<MenuInfo<DetectionMenuData>> list = super.getMenuInfoList();
        // The entry opens "hybrid$maintenance_schedule" with target set to the ordinal of
        // HANDLE_LIST, which depends on the declaration order in MaintenanceScheduleType, so
        // reordering that enum changes the value sent.
        list.add(createMenuInfo(R.drawable.ic_menu_vehicle_maintenance_schedule,
                R.string.detection_main_menu_label_maintenance_schedule,
                "true",
                new DetectionMenuData()
                        .setRouterName("hybrid$maintenance_schedule")
                        .setParam(RouterWrapper.ParameterBuilder.create()
                                .addParam("target", MaintenanceScheduleType.HANDLE_LIST.ordinal())
                        )
        ));
        return list;
    }
}
