/*
 * Extends the default technician detection menu in two ways. On each resume outside offline
 * connection mode, it warns when two WiFi connections are active and offers to open the system
 * WiFi settings. It also appends three entries to the inherited menu list: data playback, CAN bus
 * and annual survey. Each entry carries the router name that its DetectionMenuData holds.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.content.Intent;
import android.provider.Settings;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.DefaultTechnicianDetectionMenuFragment;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.tools.WiFiConnectionUtil;

import java.util.List;

public class TechnicianDetectionMenuFragment extends DefaultTechnicianDetectionMenuFragment {

    @Override
    public void onResume() {
        super.onResume();

        /*
         * 非离线模式下检测到双 WiFi 连接时，提示进入 WIFI 配置页面关闭其中一个连接
         */
        if(ClientSettingsAgency.INSTANCE.get_connection_mode() != ConnectionMode.OFFLINE_CONNECTION_MODE && WiFiConnectionUtil.isDualWiFi(getContext())) {
            // The positive button launches Settings.ACTION_WIFI_SETTINGS. No state records that
            // the tip was shown, so it appears again on every resume while both conditions hold.
            getUiHelper().showTips(R.string.dual_wifi_hint, R.string.sure, (dialog, which) -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        }
    }

    @Override
    protected List<MenuInfo<DetectionMenuData>> getMenuInfoList() {
        // The superclass list is extended in place and returned, so it must accept additions. The
        // new entries appear after the base entries, in the order added here.
        List<MenuInfo<DetectionMenuData>> menuInfoList = super.getMenuInfoList();
        menuInfoList.add(
                createMenuInfo(
                        R.drawable.ic_menu_data_playback,
                        R.string.default_data_play_back,
                        "true",
                        new DetectionMenuData().setRouterName("sih_play_back")));

        menuInfoList.add(
                createMenuInfo(
                        R.drawable.ic_menu_detection_can,
                        R.string.detection_menu_label_can_bus,
                        "true",
                        new DetectionMenuData().setRouterName("detection$diagnosis$can_bus")));

        menuInfoList.add(
                createMenuInfo(
                        R.drawable.ic_detection_main_menu_annual_survey,
                        R.string.detection_main_menu_label_annual_survey,
                        "true",
                        new DetectionMenuData().setRouterName("detection$annual_survey")));

        return menuInfoList;
    }
}
