package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

/***
 * CAN 数据监控 (原始报文 / DBC) MVP 接口
 */
public interface IDefaultCanDataFunction {

    interface Presenter {

        void openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud);

        void closeCanChannel();

        void selectDbcFile(String dbcFile);

        void startMonitorCanData();

        void stopMonitorCanData();

        /**
         * Parses one batch of raw monitor lines for the selected tab.
         */
        void parseCanData(List<String> rawData);

        void changeTab(int index);

    }

    interface View extends IDefaultView<CanBusDataModel> {

        void onShowCanChannelStatus(boolean opened);

    }

    interface Model extends IDefaultModel<CanBusDataModel> {

        CanBusDataModel initDataModel();

        void openCanChannel(CanBusType.Channel channel, CanBusType.Baud baud, ExecuteConsumer<CanBusDataModel> subscriber);

        void closeCanChannel(ExecuteConsumer<CanBusDataModel> subscriber);

        void getCanMonitorResult(ExecuteConsumer<List<String>> subscriber);

        void pauseDisplaying(boolean pause, ExecuteConsumer<CanBusDataModel> subscriber);

        void selectDbcFile(String path, ExecuteConsumer<CanBusDataModel> subscriber);

        void parseCanData(List<String> sources, ExecuteConsumer<List<CanMonitorInfoEntity>> subscriber);

        void parseDbcData(List<String> sources, ExecuteConsumer<List<CanDbcDataInfoEntity>> subscriber);

        void changeTab(int position);

    }

}
