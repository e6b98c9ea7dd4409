package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;

import java.util.List;

/**
 * The function menu of the connected ECU.
 */
public interface RmiDetectionPageMenuController extends RmiController<MenuInfoDataModel> {

    DataModelObservable<MenuInfoDataModel> loadMenuInfos();

    DataModelObservable<MenuInfoDataModel> loadMenuInfos(int clientVersion);

    List<String> getSupportedFunctions();

    String getCurrentCategory();

    DataModelObservable<MenuInfoDataModel> forwardMenu();

    /**
     * Opens the screen registered under the view name.
     */
    DataModelObservable<MenuInfoDataModel> forwardMenuItem(String viewName);
}
