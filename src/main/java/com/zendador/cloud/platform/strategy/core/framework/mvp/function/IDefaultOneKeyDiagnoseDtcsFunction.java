package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

/***
 * 一键诊断 整车故障码列表 MVP 接口
 */
public interface IDefaultOneKeyDiagnoseDtcsFunction {

    interface Presenter {

        /**
         * Loads the DTC items of the given assembly style.
         */
        void selectAssemblyStyle(int assemblyStyle);

        void selectDtcItem(DtcInfoEntity dtcInfoItem);

    }

    interface View extends IDefaultView<OneKeyDiagnoseDataModel> {

        void onShowDtcItems(List<DtcInfoEntity> items);

        void onSelectedDtcItem(DtcInfoEntity dtcInfoEntity);

    }

    interface Model extends IDefaultModel<OneKeyDiagnoseDataModel> {

        OneKeyDiagnoseDataModel initDataModel();

        void selectAssemblyStyle(int style, ExecuteConsumer<OneKeyDiagnoseDataModel> consumer);

        void selectDtcItem(DtcInfoEntity info, ExecuteConsumer<OneKeyDiagnoseDataModel> consumer);

    }

}
