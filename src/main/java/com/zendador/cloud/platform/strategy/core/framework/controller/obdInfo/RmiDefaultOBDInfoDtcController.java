package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

/**
 * OBD info fault code page: the shared OBD operations plus DTC types and items.
 */
public interface RmiDefaultOBDInfoDtcController extends RmiDefaultOBDInfoBaseController<DefaultOBDInfoDtcDataModel> {

    DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType();

    DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String dtcCode);
}
