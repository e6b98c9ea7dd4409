package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

/***
 * 单条故障码详情 MVP 接口
 */
public interface IDefaultDtcItemFunction {

    interface Presenter {

        /**
         * Selects the item with this id and loads its details (or its sub freeze frames).
         */
        void loadDtcItem(String dtcId);

        /**
         * Closes the item on the device; complete is called with null afterwards.
         */
        void closeItem(ExecuteConsumer<Void> complete);

        void getPartsList(String faultSign);

        void getFunction();

        void getFaultPhenomena(String dtc);

    }

    interface View extends IDefaultView<DtcInfoDataModel> {

        void showDtcItemTitle(String code);

        void showDtcItem(DtcInfoEntity item);

        void setFreezeFrameTitle(String title);

        void showFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrames);

        void showXsetInfos(List<XsetInfoEntity> xsets);

        void showFunction(List<DtcFunctionBean> functions);

        void showFaultPhenomena(List<DtcFaultPhenomenaBean> phenomena);

        void showParts(List<PartsAndFailureModeBean> parts);

    }

    interface Model extends IDefaultModel<DtcInfoDataModel> {

        DtcInfoDataModel initDataModel();

        void loadDtcItem(String uuid, ExecuteConsumer<DtcInfoDataModel> consumer);

        void selectDtcItem(String dtcId, ExecuteConsumer<DtcInfoDataModel> consumer);

        void readSubFreezeFrame(String dtcId, ExecuteConsumer<DtcInfoDataModel> consumer);

        void closeItem(ExecuteConsumer<DtcInfoDataModel> consumer);

        void getPartsList(String dtcId, ExecuteConsumer<DtcInfoDataModel> consumer);

        void getFunction(ExecuteConsumer<DtcInfoDataModel> consumer);

        void getFaultPhenomena(String dtcId, ExecuteConsumer<DtcInfoDataModel> consumer);

    }

}
