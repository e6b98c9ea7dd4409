package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the function menu of the connected ECU: the supported function (power) names, the menu
 * items built from them, and the view name of the item opened last.
 */
public class MenuInfoDataModel extends DefaultDataModel {

    private List<String> powerNames;
    @GsonIgnore
    private List<MenuInfo> menuInfos;
    private String viewName;

    /**
     * Never null, so the names can be joined before the menu was loaded.
     */
    public List<String> getPowerNames() {
        if (powerNames == null) {
            powerNames = new ArrayList<>();
        }
        return powerNames;
    }

    public void setPowerNames(List<String> powerNames) {
        this.powerNames = powerNames;
    }

    public List<MenuInfo> getMenuInfos() {
        return menuInfos;
    }

    public void setMenuInfos(List<MenuInfo> menuInfos) {
        this.menuInfos = menuInfos;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
}
