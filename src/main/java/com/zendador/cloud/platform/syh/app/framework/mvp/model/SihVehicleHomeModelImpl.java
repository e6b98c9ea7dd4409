/*
 * Serves a vehicle home screen by loading vehicle information through the car box controller and
 * recording the chosen series and model on the shared CarBoxDataModel. It also passes Wi-Fi state,
 * scanning, connection and hotspot requests, plus VAN-code scans, to their controllers. Each call
 * delegates with the model's Context and delivers results through the caller's consumer or
 * listener rather than a return value. Data models from the Wi-Fi and scan controllers are exposed
 * as public fields alongside the inherited one.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.controller.RmiWifiConnectController;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiHomePageScanVanController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.HomePageScanVanDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihVehicleHomeFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class SihVehicleHomeModelImpl
    extends DefaultModel<CarBoxDataModel>
    implements ISihVehicleHomeFunction.Model
{
    @ControllerInject(name = "carBoxController")    protected RmiCarBoxController controller;
    @ControllerInject(name = "wifiConnectController")     private RmiWifiConnectController wifiController;
    @ControllerInject(name = "homePageScanVanController")     private RmiHomePageScanVanController homePageScanVanController;

    @Override
    public WifiInfoDataModel getWifiData()
    {
        // Returns the Wi-Fi model captured at construction, not the CarBoxDataModel that
        // getDataModel supplies.
        return dataModel;
    }

    /**
     * These initializers run during construction right after super(context) returns, so they read
     * whatever wifiController and homePageScanVanController hold at that moment, and each data
     * model is fetched once rather than per call.
     */
    public WifiInfoDataModel dataModel = wifiController.getDataModel().execute();
    public HomePageScanVanDataModel homePageScanVanDataModel = homePageScanVanController.getDataModel().execute();

    public SihVehicleHomeModelImpl(Context context)
    {
        super(context);
    }

    @Override
    public RmiCarBoxController getController()
    {
        return this.controller;
    }

    @Override
    public void loadData(ExecuteConsumer<CarBoxDataModel> consumer)
    {
        // Vehicle info is mapped through VehicleEcuSelectNodeFunc before it reaches the consumer;
        // on error only the stack trace is printed and the consumer is not called.
        getController().getVehicleInfos()
                       .transform(observable -> observable.map(new VehicleEcuSelectNodeFunc()))
                       .execute(new DisposableObserver<CarBoxDataModel>() {
            @Override
            public void onNext(CarBoxDataModel dataModel)
            {
                try
                {
                    consumer.accept(dataModel);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void selectSeries(String name, ExecuteConsumer<CarBoxDataModel> consumer)
    {
        // The series is written into the shared data model before it is emitted, so the consumer
        // receives the same instance that selectModel and later selections keep changing.
        DataModelObservable.<CarBoxDataModel>put(emitter -> {
            this.getDataModel().setSeries(name);
            emitter.onNext(this.getDataModel());
        }).execute(consumer);
    }

    @Override
    public void selectModel(String name, ExecuteConsumer<CarBoxDataModel> consumer)
    {
        DataModelObservable.<CarBoxDataModel>put(emitter -> {
            this.getDataModel().setModel(name);
            emitter.onNext(this.getDataModel());
        }).execute(consumer);
    }

    @Override
    public void getStatus(ExecuteConsumer<WifiInfoDataModel> consumer)
    {
        // The Wi-Fi state is passed to the consumer as a WifiInfoDataModel, with error handling
        // left to the controller's execute.
        wifiController.obtainWifiState(getContext()).execute(consumer);
    }

    @Override
    public void getWifiScanResult(ExecuteConsumer<List<WifiResultInfoEntity>> consumer)
    {
        // Unlike getStatus, a failure here is turned into an empty list, so the consumer is called
        // on both the success path and the error path.
        wifiController.obtainWifiScanResult(getContext()).execute(new DisposableObserver<List<WifiResultInfoEntity>>() {
            @Override
            public void onNext(List<WifiResultInfoEntity> states)
            {
                try
                {
                    consumer.accept(states);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                try
                {
                    // A fresh empty ArrayList is passed, so callers cannot tell a failed scan from
                    // one that found no networks.
                    consumer.accept(new ArrayList<>());
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void openWifi(WifiStateListener consumer)
    {
        wifiController.openWifi(getContext(),consumer);
    }

    @Override
    public void connectWifi(WifiResultInfoEntity wifiResultInfoEntity, WifiConnectListener wifiConnectListener)
    {
        wifiController.connectWifi(getContext(), wifiResultInfoEntity, wifiConnectListener);
    }

    @Override
    public void changeToWirelessHotspotMode(ExecuteConsumer<Boolean> consumer, ExecuteConsumer<String> iOnFailure)
    {
        wifiController.changeToWirelessHotspotMode(getContext(), consumer, iOnFailure);
    }

    @Override
    public void openWirelessHotspotMode(ExecuteConsumer<Boolean> consumer, ExecuteConsumer<String> iOnFailure)
    {
        wifiController.openWirelessHotspotMode(getContext(), consumer, iOnFailure);
    }

    @Override
    public void scanWirelessHotspotClient(ExecuteConsumer<Boolean> consumer, ExecuteConsumer<String> iOnFailure)
    {
        // Unlike the other Wi-Fi calls, this one passes no Context to the controller.
        wifiController.scanWirelessHotspotClient(consumer, iOnFailure);
    }

    @Override
    public void scanVan(String code, ExecuteConsumer<HomePageScanVanDataModel> consumer)
    {
        // The scanned code goes unchanged to the controller, whose result is passed to the
        // consumer.
        homePageScanVanController.scanVan(code).execute(consumer);
    }
}
