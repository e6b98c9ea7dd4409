package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

/***
 * CAN 总线 MVP 接口
 */
public interface IDefaultCanBusFunction {

    interface Presenter {

        void reconnectEcu();

    }

    interface View extends IDefaultView<CanBusDataModel> {

        /**
         * Called only after a successful reconnect.
         */
        void onReconnectedEcu();

    }

    interface Model extends IDefaultModel<CanBusDataModel> {

        void reconnectEcu(ExecuteConsumer<CanBusDataModel> subscriber);

    }

}
