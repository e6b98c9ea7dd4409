package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

/***
 * 一键诊断 MVP 接口
 */
public interface IDefaultOneKeyDiagnoseFunction {

    interface Presenter {

        void readVehicleDtcInfo();

    }

    interface View extends IDefaultView<OneKeyDiagnoseDataModel> {

        /**
         * Shows the vehicle DTCs beside the vehicle infos; neither list is null.
         */
        void setDtInfos(List<DtcInfoEntity> dtcs, List<VehicleInfoEntity> vehicleInfoEntities);

        void viewStopLoading();

    }

    interface Model extends IDefaultModel<OneKeyDiagnoseDataModel> {

        /**
         * Not executed yet; the read runs when the caller subscribes.
         */
        DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo();

    }

}
