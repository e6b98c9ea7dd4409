/*
 * Groups the presenter, view and model contracts for choosing a protocol, toggling CanResistance1
 * and CanResistance2 and connecting to an ECU, all around CarBoxDataModel. Presenter, View and
 * Model each nest a Vehicle sub-interface that extends them and adds config and assembly
 * selection. A vehicle screen therefore implements the base methods plus these. Model methods
 * return void and report through ExecuteConsumer<CarBoxDataModel> callbacks.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

/***
 * ECU 切换 MVP 接口
 */
public interface IDefaultEcuSwitchFunction {


    interface Presenter {

        void initData();

        void connectEcu();

        void selectProtocol(String protocol);

        void enableCanResistance1(boolean isEnable);

        void enableCanResistance2(boolean isEnable);

        interface Vehicle extends Presenter{

            /**
             * This overloads the inherited no-argument connectEcu with a form that takes a
             * CarBoxDataModel, so a Vehicle presenter has both.
             */
            void connectEcu( CarBoxDataModel model );

            void displayConnect( CarBoxDataModel model );

            void selectConfig(String config);

            void selectAssembly(String assemblyName);

        }

    }



    interface View extends IDefaultView<CarBoxDataModel> {

        void onDisplayData( CarBoxDataModel model );

        void onConnected( CarBoxDataModel model );

        /**
         * Only the protocol string is passed on failure, not the data model.
         */
        void onEcueConnectFail(String protocol);

        void onSelectedModel(String modelName);

        void onSelectedSeries(String seriesName);

        void onSelectedProtocol(String protocol);

        void onShowProtocolList(List<String> protocolList);

        void onShowCanResistance1(boolean isEnable);

        void onShowCanResistance2(boolean isEnable);

        /**
         * A vehicle view adds list and selection callbacks for config and assembly, matching
         * selectConfig and selectAssembly on Presenter.Vehicle and Model.Vehicle.
         */
        interface Vehicle extends View{

            void onSelectedConfig(String config);

            void onShowConfigList(List<String> configList);

            void onSelectedAssembly(String assembly);

            void onShowAssemblyList(List<String> assemblyList);

        }

    }



    interface Model extends IDefaultModel<CarBoxDataModel> {

        void initData( ExecuteConsumer<CarBoxDataModel> callback );

        void selectProtocol(String protocol, ExecuteConsumer<CarBoxDataModel> callback);

        void connectEcu(ExecuteConsumer<CarBoxDataModel> callback);

        void enableCanResistance1(boolean isEnable, ExecuteConsumer<CarBoxDataModel> callback);

        void enableCanResistance2(boolean isEnable, ExecuteConsumer<CarBoxDataModel> callback);

        /**
         * displayConnect and configConnect take a CarBoxDataModel as input as well as reporting
         * through the callback. configConnect has no Presenter counterpart.
         */
        void displayConnect(CarBoxDataModel model, ExecuteConsumer<CarBoxDataModel> callback);

        void configConnect(CarBoxDataModel model, ExecuteConsumer<CarBoxDataModel> callback);

        interface Vehicle extends Model{

            void selectAssembly(String assemblyName, ExecuteConsumer<CarBoxDataModel> callback);

            void selectConfig(String config, ExecuteConsumer<CarBoxDataModel> callback);

        }

    }

}
