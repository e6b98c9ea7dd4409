package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;

import java.util.List;

/***
 * CAN 报文发送 MVP 接口
 */
public interface IDefaultCanMessageFunction {

    interface Presenter {

        void list();

        void save(CanSendDataInfoEntity message);

        void importCanMessage(List<CanSendDataInfoEntity> list);

        void delete(List<CanSendDataInfoEntity> list);

        void moveUp(CanSendDataInfoEntity entity);

        void moveDown(CanSendDataInfoEntity entity);

        /**
         * Sends the messages, times and intervals held by the data model.
         */
        void sendCanMessage(CanMessageDataModel data);

        /**
         * @param showResult whether the stop result is shown to the user
         */
        void stopSendCanMessage(boolean showResult);

    }

    interface View extends IDefaultView<CanMessageDataModel> {

        void onShowCanMessages(List<CanSendDataInfoEntity> entities);

    }

    interface Model extends IDefaultModel<CanMessageDataModel> {

        void list(ExecuteConsumer<CanMessageDataModel> consumer);

        void saveOrUpdate(CanSendDataInfoEntity entity, ExecuteConsumer<CanMessageDataModel> consumer);

        void importCanMessage(List<CanSendDataInfoEntity> dataSources, ExecuteConsumer<CanMessageDataModel> consumer);

        void delete(List<CanSendDataInfoEntity> entities, ExecuteConsumer<CanMessageDataModel> consumer);

        void moveUp(CanSendDataInfoEntity entity, ExecuteConsumer<CanMessageDataModel> consumer);

        void moveDown(CanSendDataInfoEntity entity, ExecuteConsumer<CanMessageDataModel> consumer);

        /**
         * @param mode     number of send rounds
         * @param interval time between rounds
         * @param frames   delay between frames
         */
        void sendCanMessage(int mode, int interval, int frames, List<CanMessageInfoEntity> messages, ExecuteConsumer<CanMessageDataModel> consumer);

        void stopSendCanMessage(boolean showResult, ExecuteConsumer<CanMessageDataModel> consumer);

    }

}
