package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

/**
 * 一键诊断窗口
 */
public interface RmiOneKeyDiagnoseController extends RmiController<OneKeyDiagnoseDataModel> {

    /**
     * Reads the fault codes of every ECU of the vehicle.
     */
    DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo();

    DataModelObservable<OneKeyDiagnoseDataModel> selectAssemblyStyle(int style);

    DataModelObservable<OneKeyDiagnoseDataModel> selectVehicleDtcItem(DtcInfoEntity infoEntity);
}
