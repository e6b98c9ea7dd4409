package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

import java.util.List;

/**
 * Operations shared by the OBD info pages: classify, read method, filters, monitored parameters,
 * reading and clearing.
 */
public interface RmiDefaultOBDInfoBaseController<M extends DataModel> extends RmiController<M> {

    DataModelObservable<M> setFuelType(String fuelType);

    DataModelObservable<M> setClassify(String classify);

    DataModelObservable<M> setReadMethod(OBDInfoKey.ReadMethod readMethod);

    /**
     * Whether reading repeats until switched off.
     */
    DataModelObservable<M> setLoop(boolean isLoop);

    DataModelObservable<M> openFilterMenu(List<ValueFormData> paramList);

    DataModelObservable<M> changeFilterSelectState(ValueFormData filterParam);

    DataModelObservable<M> setFilterParamList(List<ValueFormData> filterParamList);

    DataModelObservable<M> closeFilterMenu(List<ValueFormData> paramList);

    DataModelObservable<M> loadData();

    DataModelObservable<M> cleanOrReset();

    DataModelObservable<M> read();

    DataModelObservable<M> setMonitorParamList(List<ValueFormData> paramList);

    /**
     * All parameters the ECU offers, before filtering.
     */
    DataModelObservable<M> getRowParamList();
}
