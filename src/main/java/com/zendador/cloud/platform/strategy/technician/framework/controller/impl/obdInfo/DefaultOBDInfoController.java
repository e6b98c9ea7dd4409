/*
 * Drives the OBD information screen by talking to a diagnostic box through `$carbox()` and keeping
 * one shared data model up to date. `initEcuList` searches for units in the way the stored client
 * function mode selects, connects to the first unit found and reads the fuel type. `switchDevice`
 * reconnects to another entry of the stored list. `loadMenuList` and `loadModule` only change the
 * menu state. Every stage mutates the same `$model()` instance. Each public method returns a
 * `DataModelObservable` whose result is also wrapped in a handler method object and sent as a
 * remote message that asks for a response.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.result.BasicInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller registered under the name obdInfoController; the base class supplies the data model
 * through `$model()` and the box access through `$carbox()`.
 */
@RequiresDataModel(DefaultOBDInfoDataModel.class)
@Controller(name = "obdInfoController")
public class DefaultOBDInfoController extends AbstractDetectionController<DefaultOBDInfoDataModel> implements RmiDefaultOBDInfoController {

    /**
     * Log tag used by the fuel type reading steps in `getFuelType`.
     */
    public static final String TAG = "OBDInfo";

    @Override
    protected DefaultOBDInfoDataModel createModel() {
        // The base class builds the model; this override only adds the client function mode, which
        // `initEcuList`, `connect` and `findDeviceIndex` branch on.
        DefaultOBDInfoDataModel model = super.createModel();
        ClientFunctionMode clientType;
        try {
            // Any exception while reading the stored enum falls back to Assembly, so the model
            // never leaves here without a mode.
            clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception e) {
            e.printStackTrace();
            clientType = ClientFunctionMode.Assembly;
        }
        model.setClientFunctionMode(clientType);
        return model;
    }


    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> initEcuList() {
        // Raw type because the two branches below assign observables built in different ways.
        Observable observable = null;
        // When the model reports that the unit list was already fetched, no box call is made and
        // the else branch replies with success at once.
        if (!$model()
                .hasGetEcuList()) {
            // The chain starts from the current mode. The first flatMap picks the unit search, the
            // next connects, and the last reads the fuel type.
            observable = Observable.just($model().getClientFunctionMode())
                    .flatMap(new Function<ClientFunctionMode, ObservableSource<DefaultOBDInfoDataModel>>() {
                        @Override
                        public ObservableSource<DefaultOBDInfoDataModel> apply(ClientFunctionMode mode) {
                            ObservableSource<DefaultOBDInfoDataModel> ecuInfoObservable = null;
                            // In Assembly mode a list that is already cached skips the search. The
                            // `connect` and `getFuelType` stages further down still run on it.
                            if ($model().getClientFunctionMode() == ClientFunctionMode.Assembly
                                    && $model().getEcuListOnAssembly().size() > 0) {
                                return Observable.just($model());
                            } else if (mode.equals(ClientFunctionMode.Assembly)) {
                                // In Assembly mode the box is asked for OBD ECUs, and the result
                                // fills the Assembly list.
                                ecuInfoObservable = $carbox()
                                        .getEcuAction()
                                        .searchEcu("obd")
                                        .get()
                                        .doOnNext(new Consumer<EcuInfoJsonResult>() {
                                            @Override
                                            public void accept(EcuInfoJsonResult result) throws Exception {
                                                if (result.enOK == false) {
                                                    throw new Exception(result.message);
                                                }
                                            }
                                        })
                                        .map(new Function<EcuInfoJsonResult, DefaultOBDInfoDataModel>() {
                                            @Override
                                            public DefaultOBDInfoDataModel apply(EcuInfoJsonResult result) {
                                                $model().setEcuListOnAssembly(result.infos);
                                                if (result.infos.get(0).ecuType == 1) {
                                                    $model().setDeviceType(DefaultOBDInfoDataModel.DeviceType.ECU);
                                                } else {
                                                    $model().setDeviceType(DefaultOBDInfoDataModel.DeviceType.DCU);
                                                }
                                                return $model();
                                            }
                                        });
                            } else {
                                // In any mode other than Assembly a vehicle model search fills the
                                // vehicle list instead. The device type is not touched on this
                                // path.
                                ecuInfoObservable = $carbox()
                                        .getEcuAction()
                                        .searchVehicleModel("obd")
                                        .get()
                                        .doOnNext(new Consumer<VehicleInfoJsonResult>() {
                                            @Override
                                            public void accept(VehicleInfoJsonResult result) throws Exception {
                                                if (result.enOK == false) {
                                                    throw new Exception(result.message);
                                                }
                                            }
                                        })
                                        .map(new Function<VehicleInfoJsonResult, DefaultOBDInfoDataModel>() {
                                            @Override
                                            public DefaultOBDInfoDataModel apply(VehicleInfoJsonResult result) {
                                                $model().setEcuListOnVehicle(result.infos);
                                                return $model();
                                            }
                                        });
                            }
                            return ecuInfoObservable;
                        }
                    })
                    .flatMap(new Function<DefaultOBDInfoDataModel, Observable<DefaultOBDInfoDataModel>>() {
                        @Override
                        public Observable<DefaultOBDInfoDataModel> apply(DefaultOBDInfoDataModel model) {
                            // The first connection always uses index 0 of whichever list the
                            // current mode selects.
                            return connect(0);
                        }
                    })
                    .flatMap(new Function<DefaultOBDInfoDataModel, Observable<DefaultOBDInfoDataModel>>() {
                        @Override
                        public Observable<DefaultOBDInfoDataModel> apply(DefaultOBDInfoDataModel model) {
                            // `getFuelType` turns its own failures into a success result, so a
                            // fuel read problem never reaches the `onErrorReturn` below.
                            return getFuelType();
                        }
                    })
                    .onErrorReturn(new Function<Throwable, DefaultOBDInfoDataModel>() {
                        @Override
                        public DefaultOBDInfoDataModel apply(Throwable throwable) {
                            throwable.printStackTrace();

                            $model().setSuccessful(false);
                            $model().setMessageAlert(true);
                            $model().setMessage(throwable.getMessage());

                            return $model();
                        }
                    });
        } else {
            // Cached path: success is reported without an alert and the existing list is kept.
            $model().setSuccessful(true);
            $model().setMessageAlert(false);
            observable = Observable.just($model());
        }
        return DataModelObservable
                .put(observable)
                .transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDataModel model) {
                        // The whole model is forwarded as the reply. The other methods copy only
                        // selected fields into a new model first.
                        accept(model);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDataModel model) {
                        // The model is wrapped in the init method object, turned into a remote
                        // message that requests a response, and sent over the remote conversation.
                        ObdInfoControllerHandler.Methods.InitEcuListMethod method = new ObdInfoControllerHandler.Methods.InitEcuListMethod(model);

                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(method)
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> switchDevice(final DefaultOBDInfoDataModel.DeviceType deviceType) {
        // Raw type, because both branches store their `DataModelObservable` here.
        DataModelObservable switchObservable;
        DefaultOBDInfoDataModel model = $model();
        // Requesting the type that is already active causes no box traffic and is reported as
        // success straight away.
        if (model.getDeviceType() == deviceType) {
            model.setSuccessful(true);
            model.setDeviceType(deviceType);
            model.setMessageAlert(false);
            switchObservable = DataModelObservable.put(Observable.just(model));
        } else {
            // A real switch empties the menu list and the selection. Stale entries from the
            // previous unit stay gone until `loadMenuList` fills the list again.
            model.getMenuList().clear();
            model.setCurrentMenu(null);
            // In Assembly mode the first entry whose ecuType matches the requested device type is
            // used; otherwise ECU maps to list index 0 and every other device type maps to 1. A
            // missing entry makes connect throw and the error path below reports the failure.
            final int switchDeviceId = findDeviceIndex(deviceType);
            // The chain is: disconnect the current unit, connect the chosen index, check success,
            // update the model. Note that `connect` issues its own disconnect first as well.
            switchObservable = DataModelObservable.put($carbox()
                    .getEcuAction()
                    .disconnectEcu()
                    .get()
                    .doOnNext(new Consumer<JsonResult>() {
                        @Override
                        public void accept(JsonResult result) throws Exception {
                            // Failure messages depend on the error code. `AN_UNKNOWN_ERROR` passes
                            // the box message through; any other code is resolved to a string
                            // resource through the context.
                            if (result.enOK == false) {
                                ErrorCode errorCode = result.getErrorCode();
                                if (errorCode == ErrorCode.AN_UNKNOWN_ERROR) {
                                    throw new Exception(result.message);
                                } else {
                                    throw new Exception(getContext().getString(errorCode.getDesc()));
                                }
                            }
                        }
                    })
                    .flatMap(new Function<JsonResult, ObservableSource<DefaultOBDInfoDataModel>>() {
                        @Override
                        public ObservableSource<DefaultOBDInfoDataModel> apply(JsonResult result) {
                            // The detection type Diagnosis is saved as the target before the new
                            // connection is made.
                            ClientSettingsAgency.save_target_info(DetectionType.Diagnosis);
                            $model().setSuccessful(true);
                            return connect(switchDeviceId);
                        }
                    })
                    .doOnNext(new Consumer<DefaultOBDInfoDataModel>() {
                        @Override
                        public void accept(DefaultOBDInfoDataModel model) throws Exception {
                            // connect() does not set the success flag itself; the flag is reset
                            // before connecting.
                            if (model.isSuccessful() == false) {
                                throw new Exception(model.getMessage());
                            }
                        }
                    })
                    .map(new Function<DefaultOBDInfoDataModel, DefaultOBDInfoDataModel>() {
                        @Override
                        public DefaultOBDInfoDataModel apply(DefaultOBDInfoDataModel model2) {
                            // The emitted value is ignored and the shared model is read again.
                            // This is the same instance that `connect` emits.
                            DefaultOBDInfoDataModel model = $model();
                            model.setSuccessful(true);
                            // The new device type is stored only after a successful reconnect. On
                            // any failure the model keeps the previous type.
                            model.setDeviceType(deviceType);
                            model.setMessageAlert(false);
                            // The data stream asks the box for the parameters of the unit now
                            // connected.
                            ControllerSupportWrapper.<RmiDefaultOBDInfoBaseController<DefaultOBDInfoBaseDataModel>>getController("obdInfoBaseController")
                                    .$model().setRowParamList(new ArrayList<>());
                            // The shared model is returned after the other controller's parameter
                            // rows have been cleared.
                            return model;
                        }
                    })
                    .onErrorReturn(new Function<Throwable, DefaultOBDInfoDataModel>() {
                        @Override
                        public DefaultOBDInfoDataModel apply(Throwable throwable) {
                            // Errors are reported through the Alert message type, not through the
                            // alert flag that `initEcuList` uses, and the stream completes
                            // normally.
                            DefaultOBDInfoDataModel model = $model();
                            model.setSuccessful(false);
                            model.setMessage(throwable.getMessage());
                            model.setMessageType(DataModel.MessageType.Alert);
                            return model;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()));
        }

        return switchObservable
                .transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDataModel model) {
                        // The reply is a fresh model holding the device type and the full result
                        // model nested inside it.
                        DefaultOBDInfoDataModel parameter = new DefaultOBDInfoDataModel();

                        parameter.setDeviceType(model.getDeviceType());
                        parameter.setResult(model);

                        accept(parameter);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDataModel model) {
                        // The switch method object is built from that reply model and sent as a
                        // remote message that requests a response.
                        ObdInfoControllerHandler.Methods.SwitchDeviceMethod method = new ObdInfoControllerHandler.Methods.SwitchDeviceMethod(model);

                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(method)
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }


    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadMenuList() {
        return DataModelObservable
                .put(Observable
                        .just(($model()))
                        .doOnNext(new Consumer<DefaultOBDInfoDataModel>() {
                            @Override
                            public void accept(DefaultOBDInfoDataModel model) throws Exception {
                                // The list is built new on every call, so the five entries below
                                // are always added in this fixed order: basic info, readiness,
                                // data stream, IUPR and fault codes. The first argument is the key
                                // and the second the display label.
                                List<OBDInfoMenuInfo> menuList = new ArrayList<>();

                                if (menuList.isEmpty()) {
                                    menuList.add(new OBDInfoMenuInfo("basicInfo", "基础信息", false));
                                    menuList.add(new OBDInfoMenuInfo("readyState", "就绪状态", false));
                                    menuList.add(new OBDInfoMenuInfo("dataStream", "数据流", false));
                                    menuList.add(new OBDInfoMenuInfo("iupr", "IUPR值", false));
                                    menuList.add(new OBDInfoMenuInfo("dtc", "故障码", false));
                                }

                                // Each call replaces the whole menu list and clears any selected
                                // menu.
                                model.setMenuList(menuList);
                                model.setCurrentMenu(null);
                            }
                        })
                ).transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDataModel model) {
                        // The reply carries only the menu list.
                        DefaultOBDInfoDataModel parameter = new DefaultOBDInfoDataModel();

                        parameter.setMenuList(model.getMenuList());

                        accept(parameter);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDataModel model) {
                        ObdInfoControllerHandler.Methods.LoadMenuListMethod method =
                                new ObdInfoControllerHandler.Methods.LoadMenuListMethod(model);

                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(method)
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDataModel> loadModule(final OBDInfoMenuInfo menuInfo) {
        // The selection is stored on the model right away, when the method is called, not when the
        // observable is subscribed.
        DefaultOBDInfoDataModel model = $model();
        model.setCurrentMenu(menuInfo);

        return DataModelObservable
                .put(Observable
                        .just((model))
                )
                .transform(new RemoteConversationFunc<DefaultOBDInfoDataModel>() {
                    @Override
                    protected void apply(DefaultOBDInfoDataModel model) {
                        // The reply model carries only the selected menu, and `accept` passes that
                        // menu itself to the load module method.
                        DefaultOBDInfoDataModel parameter = new DefaultOBDInfoDataModel();

                        parameter.setCurrentMenu(model.getCurrentMenu());

                        accept(parameter);
                    }

                    @Override
                    protected void accept(DefaultOBDInfoDataModel model) {
                        ObdInfoControllerHandler.Methods.LoadModuleMethod method =
                                new ObdInfoControllerHandler.Methods.LoadModuleMethod(model.getCurrentMenu());

                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(method)
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator
                                .obtainRemote()
                                .get()
                                .send(message);
                    }
                });
    }

    /**
     * Disconnects, connects to the entry at `searchIndex` in the list chosen by the current mode,
     * merges the box info into the saved target info, and emits the shared model. `searchIndex`
     * must be valid for that list, and the entry needs at least one protocol. Otherwise `get`
     * throws and the caller's error handler receives it.
     */
    protected Observable<DefaultOBDInfoDataModel> connect(int searchIndex) {
        Observable<DefaultOBDInfoDataModel> result = $carbox()
                .getEcuAction()
                .disconnectEcu()
                .get()
                .doOnNext(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult result) throws Exception {
                        // A failed disconnect stops the chain before any connect attempt.
                        if (result.enOK == false) {
                            throw new Exception(result.message);
                        }
                    }
                })
                .flatMap(new Function<JsonResult, Observable<BoxInfoJsonResult>>() {
                    @Override
                    public Observable<BoxInfoJsonResult> apply(JsonResult result) {
                        Observable<BoxInfoJsonResult> connectObservable = null;
                        // In Assembly mode the Assembly list and its first protocol are used. Any
                        // other mode uses the vehicle list.
                        if ($model().getClientFunctionMode().equals(ClientFunctionMode.Assembly)) {
                            EcuInfoEntity ecuInfo = $model().getEcuListOnAssembly().get(searchIndex);
                            DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompat.create(ecuInfo, ecuInfo.protocols.get(0));
                            PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);
                            // An entry with a positive searchId is connected through search
                            // connect. A null or non-positive searchId connects by ECU model and
                            // the id of the first protocol.
                            if (ecuInfo.searchId != null && ecuInfo.searchId > 0) {
                                connectObservable = $carbox()
                                        .getEcuAction()
                                        .connectSearchEcu(ecuInfo)
                                        .get();
                            } else {
                                connectObservable = $carbox()
                                        .getEcuAction()
                                        .connectEcu(ecuInfo.ecuModel, ecuInfo.protocols.get(0).id)
                                        .get();
                            }
                        } else {
                            // Vehicle entries always connect through search connect with their
                            // first protocol.
                            VehicleInfoEntity vehicleInfo = $model().getEcuListOnVehicle().get(searchIndex);
                            DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompat.create(vehicleInfo, vehicleInfo.protocols.get(0));
                            PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);

                            connectObservable = $carbox()
                                    .getEcuAction()
                                    .connectSearchEcu(vehicleInfo.protocols.get(0))
                                    .get();
                        }
                        return connectObservable;
                    }
                })
                .doOnNext(new Consumer<BoxInfoJsonResult>() {
                    @Override
                    public void accept(BoxInfoJsonResult result) throws Exception {
                        if (result.enOK == false) {
                            throw new Exception(result.message);
                        }
                        // Read, merge and write back: the box info from the connect result is
                        // copied onto the stored target info and saved again.
                        DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                        targetInfo.copyAttributes(result.info);
                        PreferenceSettings.getInstance().saveTargetInfo(targetInfo);
                    }
                })
                .map(new Function<BoxInfoJsonResult, DefaultOBDInfoDataModel>() {
                    @Override
                    public DefaultOBDInfoDataModel apply(BoxInfoJsonResult result) {
                        // The model is emitted without changing its success flag. Callers set the
                        // flag themselves.
                        return $model();
                    }
                });
        return result;
    }

    /**
     * Picks the list index for a device type. Example: in Assembly mode with ecuTypes [2, 1], ECU
     * gives 1 and DCU gives 0.
     */
    private int findDeviceIndex(DefaultOBDInfoDataModel.DeviceType deviceType) {
        boolean wantEcu = deviceType == DefaultOBDInfoDataModel.DeviceType.ECU;
        if ($model().getClientFunctionMode() == ClientFunctionMode.Assembly) {
            for (int i = 0; i < $model().getEcuListOnAssembly().size(); i++) {
                // Every ecuType other than 1 counts as a non-ECU entry. The first entry whose kind
                // matches wins.
                if (($model().getEcuListOnAssembly().get(i).ecuType == 1) == wantEcu) {
                    return i;
                }
            }
        }
        // This is the fallback when not in Assembly mode or when no entry matches: ECU gives 0 and
        // anything else gives 1. The index is not checked against the list size.
        return wantEcu ? 0 : 1;
    }

    /**
     * Reads the basic info block and takes the entry whose code is GSorDS to set the fuel type.
     * The final `onErrorReturn` means the returned observable always emits a successful model and
     * never an error.
     */
    protected Observable<DefaultOBDInfoDataModel> getFuelType() {
        Observable<DefaultOBDInfoDataModel> fuelTypeObservable = $carbox()
                .getBasicInfoAction()
                .readBasicInfo()
                .get()
                .doOnNext(new Consumer<BasicInfoJsonResult>() {
                    @Override
                    public void accept(BasicInfoJsonResult result) throws Exception {
                        if (result.enOK == false) {
                            Log.w(TAG, "Read Basic info failure");
                            throw new IOException(result.message);
                        }
                    }
                })
                .map(new Function<BasicInfoJsonResult, BasicInfoEntity>() {
                    @Override
                    public BasicInfoEntity apply(BasicInfoJsonResult result) {
                        // A null list or a list with no entry coded GSorDS, compared
                        // case-insensitively, falls through to the `IllegalArgumentException`
                        // below, whose message says the fuel type could not be obtained.
                        if (result.infos != null) {
                            for (BasicInfoEntity basicInfo : result.infos) {
                                if ("GSorDS".equalsIgnoreCase(basicInfo.code)) {
                                    return basicInfo;
                                }
                            }
                        }

                        Log.w(TAG, "Cannot found the parameter of fuel type");
                        throw new IllegalArgumentException("无法获取燃油类型");
                    }
                })
                .map(new Function<BasicInfoEntity, DefaultOBDInfoDataModel>() {
                    @Override
                    public DefaultOBDInfoDataModel apply(BasicInfoEntity basicInfo) {
                        Log.i(TAG, "Read fuel type finish");
                        $model().setSuccessful(true);
                        $model().setMessageAlert(false);
                        // The value "1" gives DS, and any other value, null included, gives GS.
                        // For example, "0" gives GS.
                        $model().setFuelType("1".equals(basicInfo.value) ? "DS" : "GS");
                        return $model();
                    }
                })
                .onErrorReturn(new Function<Throwable, DefaultOBDInfoDataModel>() {
                    @Override
                    public DefaultOBDInfoDataModel apply(Throwable throwable) {
                        Log.w(TAG, "Read fuel type failure");
                        throwable.printStackTrace();
                        // 无法读取燃油类型时，将燃料类型设为默认值
                        $model().setSuccessful(true);
                        $model().setMessageAlert(false);
                        $model().setFuelType("DS");
                        // 停止数据流监控
                        $carbox().getParameterTestAction().stopParameterMonitor().execute();
                        return $model();
                    }
                });
        return fuelTypeObservable;
    }

}
