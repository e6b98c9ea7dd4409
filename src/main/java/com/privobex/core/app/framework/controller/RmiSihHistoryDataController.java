/*
 * Declares the remote controller contract for history data under the name "historyDataController".
 * loadData and selectTitle(title) each return a DataModelObservable of SihHistoryDataModel.
 */
package com.privobex.core.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;

public interface RmiSihHistoryDataController extends RmiController<SihHistoryDataModel> {

    String ControllerName = "historyDataController";

    DataModelObservable<SihHistoryDataModel> loadData();

    DataModelObservable<SihHistoryDataModel> selectTitle(String title);

}
