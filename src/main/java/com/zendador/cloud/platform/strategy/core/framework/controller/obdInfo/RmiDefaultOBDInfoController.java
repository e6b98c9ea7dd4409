package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

/**
 * OBD info screen: the ECU list, the device switch and the module menu.
 */
public interface RmiDefaultOBDInfoController extends RmiController<DefaultOBDInfoDataModel> {

    DataModelObservable<DefaultOBDInfoDataModel> initEcuList();

    DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType);

    DataModelObservable<DefaultOBDInfoDataModel> loadMenuList();

    DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo menuInfo);
}
