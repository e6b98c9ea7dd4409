package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.config.RoutingTable;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.tools.RewriteManager;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Menu of the connected ECU. Opening a menu item here means an ECU is connected, so the rewrite
 * screens reached from it may write; the home page opens the same lists read-only.
 */
@Controller(name = "menuController")
public class SihDetectionPageMenuControllerImpl extends DefaultDetectionPageMenuControllerImpl {

    @Override
    public DataModelObservable<MenuInfoDataModel> forwardMenuItem(String viewName) {
        RewriteManager.getInstance().setOnlyRead(false);
        return super.forwardMenuItem(viewName);
    }

    /**
     * On the rewrite page the ECU's INI items open the INI rewrite form; history data opens the
     * ECU's history data.
     */
    @Override
    protected MenuInfo buildMenuInfo(String functionName) {
        PowerType type = PowerType.valueOfType(functionName);
        if (type == PowerType.Ini && ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Rewrite) {
            return createIniInfoRewriteMenuInfo();
        }
        if (type == PowerType.HistoryData) {
            return MenuInfo.newBuilder()
                    .withIconResId(R.drawable.ic_menu_data_playback)
                    .withNameResId(R.string.history_data_title)
                    .withData(RoutingTable.Detection.Diagnosis.HISTORY_DATA)
                    .withEnable(checkModulePermission(PowerType.HistoryData))
                    .build();
        }
        return super.buildMenuInfo(functionName);
    }
}
