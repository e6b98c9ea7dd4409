package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

/**
 * Holds the detection menu state: the menu item the user tapped last.
 */
public class DetectionMenuDataModel extends DefaultDataModel {

    @GsonIgnore
    private MenuInfo<DetectionMenuData> clickMenuInfo;

    public MenuInfo<DetectionMenuData> getClickMenuInfo() {
        return clickMenuInfo;
    }

    public void setClickMenuInfo(MenuInfo<DetectionMenuData> clickMenuInfo) {
        this.clickMenuInfo = clickMenuInfo;
    }
}
