package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import java.util.List;

/***
 * OBD 信息采集 各模块页面共用的 MVP 接口
 */
public interface IDefaultOBDInfoBaseFunction {

    /**
     * A module page of the OBD info screen. The host hands over fuel type and emission stage
     * before the page is shown and asks whether it is reading in a loop.
     */
    interface View {

        /**
         * Whether the page is reading in a loop; the host then keeps the user on the page.
         */
        boolean isLoop();

        void setFuelType(String fuelType);

        void setStageOfEmissionRegulation(EmissionRegulation stage);

    }

    interface Model<DM extends DefaultOBDInfoBaseDataModel> extends IDefaultModel<DM> {

        DataModelObservable<DM> read();

        DataModelObservable<DM> cleanOrReset();

        DataModelObservable<DM> setFuelType(String fuelType);

        DataModelObservable<DM> setClassify(String classify);

        /**
         * All parameters the ECU offers, before filtering.
         */
        DataModelObservable<DM> getRowParamList();

        DataModelObservable<DM> setMonitorParamList(List<ValueFormData> monitorParamList);

    }

}
