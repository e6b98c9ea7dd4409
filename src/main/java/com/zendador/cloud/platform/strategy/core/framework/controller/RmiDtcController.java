package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

/**
 * 故障码窗口
 */
public interface RmiDtcController extends RmiController<DtcInfoDataModel> {

    DataModelObservable<DtcInfoDataModel> readDtc(DtcType dtcType);

    DataModelObservable<DtcInfoDataModel> clearDtc(DtcType dtcType);

    DataModelObservable<DtcInfoDataModel> selectDtcItem(String dtcItemId);

    DataModelObservable<DtcInfoDataModel> readFreezeFrame(DtcType dtcType);

    DataModelObservable<DtcInfoDataModel> readSubFreezeFrame(String dtcItemId);

    DataModelObservable<DtcInfoDataModel> closeItem();

    /**
     * Sets the DTC types offered for reading and for clearing.
     */
    void initDtcType(List<DtcType> readDtcTypes, List<DtcType> clearDtcTypes);

    void getPartsList(ExecuteConsumer<DtcInfoDataModel> consumer, String dtcCode);

    DataModelObservable<DtcInfoDataModel> getFunction(ExecuteConsumer<DtcInfoDataModel> consumer);

    void getFaultPhenomena(String dtcCode, ExecuteConsumer<DtcInfoDataModel> consumer);
}
