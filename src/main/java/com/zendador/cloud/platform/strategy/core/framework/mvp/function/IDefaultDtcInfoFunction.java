package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

/***
 * 故障码信息 MVP 接口
 */
public interface IDefaultDtcInfoFunction {

    interface Presenter {

        /**
         * Works out the readable and clearable DTC types of the current ECU.
         */
        void initDtcTypes();

        /**
         * The clear operations offered for the given type; empty when there are none.
         */
        List<DtcType> obtainClearOperations(DtcType dtcType);

        /**
         * Reads the DTCs of the current type again.
         */
        void readDtc();

    }

    interface View extends IDefaultView<DtcInfoDataModel> {

        void showDtcTypes(List<DtcType> dtcTypes);

        void showDtcInfo(DtcType dtcType, List<DtcInfoEntity> dtcItems);

    }

    interface Model extends IDefaultModel<DtcInfoDataModel> {

        void readDtc(DtcType dtcType, ExecuteConsumer<DtcInfoDataModel> consumer);

        void clearDtc(DtcType dtcType, ExecuteConsumer<DtcInfoDataModel> consumer);

        void readFreezeFrame(DtcType dtcType, ExecuteConsumer<DtcInfoDataModel> consumer);

        /**
         * @param readDtcTypes  the types that can be read
         * @param clearDtcTypes the types that can be cleared
         */
        void initDtcType(List<DtcType> readDtcTypes, List<DtcType> clearDtcTypes);

    }

}
