/*
 * Controller that drives a car diagnostic box and keeps the shared CarBoxDataModel in step with
 * its replies, exposing each operation as a DataModelObservable. Most methods wrap a $carbox()
 * action in an emitter-based observable whose DefaultCarBoxResultConsumer writes results into
 * $model() and pushes it on. Connection settings and CAN resistance flags are stored on the model
 * first and read back later by searchEcu and connectEcu(String, int). The vehicle-based connect
 * goes through EcuConnectAspect's around advice via ConnectEcuClosure, then reports the outcome to
 * the remote side with a copied model. Disconnecting resets the stored connection state.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.config.Domain;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.CarBoxControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultCarBoxControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.syh.aop.EcuConnectAspect;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresDataModel(CarBoxDataModel.class)
@Controller(name = "carBoxController")
public class DefaultCarBoxControllerImpl extends AbstractDetectionController<CarBoxDataModel> implements RmiCarBoxController {

    /**
     * Post-connect handling for connectEcu(String, int), built in the constructor after the data
     * model has been initialised.
     */
    protected DefaultCarBoxControllerDelegate mDelegate;

    /**
     * Runs initDataModel() before creating mDelegate, so the model exists when the delegate is
     * handed this controller.
     */
    public DefaultCarBoxControllerImpl() {
        initDataModel()
                .execute();
        mDelegate = new DefaultCarBoxControllerDelegate(this);
    }

    @Override
    public DataModelObservable<CarBoxDataModel> initDataModel() {
        return super.getDataModel();
    }

    public DataModelObservable<CarBoxDataModel> getEcuInfos() {
        return DataModelObservable.put(Observable.create(new ObservableOnSubscribe<CarBoxDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<CarBoxDataModel> emitter) throws Exception {
                // The same model instance is captured by the success callback below, so results
                // land on the shared model rather than a snapshot.
                final CarBoxDataModel model = $model();
                // Cleared before the request so that if the box call fails, no list from an
                // earlier lookup stays on the model.
                model.setEcuInfos(null);

                $carbox()
                        .getAssistantAction()
                        .initEcuConfig()
                        .execute(new DefaultCarBoxResultConsumer<EcuInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(EcuInfoJsonResult result) {
                                super.onSuccessful(result);

                                model.setEcuInfos(result.infos);

                                // The assistant controller keeps its own copy of the list; both
                                // models are updated from the same result so they agree.
                                AssistantDataModel assistantModel = getAssistantController().$model();
                                assistantModel.setEcuInfos(result.infos);
                            }
                        });
            }
        }).map(new EcuSelectNodeFunc()));
    }

    public DataModelObservable<CarBoxDataModel> getVehicleInfos() {
        return DataModelObservable.put(Observable.create(new ObservableOnSubscribe<CarBoxDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<CarBoxDataModel> emitter) throws Exception {
                final CarBoxDataModel model = $model();
                // Reset first for the same reason as the ECU list: a failed request leaves null
                // rather than old vehicle data.
                model.setVehicleInfos(null);

                $carbox()
                        .getAssistantAction()
                        .initVehicleEcuConfig()
                        .execute(new DefaultCarBoxResultConsumer<VehicleInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(VehicleInfoJsonResult result) {
                                super.onSuccessful(result);

                                model.setVehicleInfos(result.infos);

                                AssistantDataModel assistantModel = getAssistantController().$model();
                                assistantModel.setVehicleInfos(result.infos);
                            }
                        });
            }
        }));
    }

    public DataModelObservable<CarBoxDataModel> configConnect(final String host, final int port) {
        return DataModelObservable.put(
                ()->{
                    CarBoxDataModel model = $model();
                    // Host and port are kept on the model because searchEcu re-sends them to the
                    // box before each search.
                    model.setConnectHost(host);
                    model.setConnectPort(port);

                    // Pushes the new settings to the box immediately; execute() is given no
                    // consumer, so no reply is observed here.
                    $carbox()
                            .getAssistantAction()
                            .configBox(model.getConnectHost(), model.getConnectPort())
                            .execute();
                    return model;
                }
        );
    }

    public DataModelObservable<CarBoxDataModel> configCanResistance(final boolean enableCanResistance1, final boolean enableCanResistance2) {
        return DataModelObservable.put(
                ()->{
                    // Only records the flags; they reach the box when connectEcu(String, int)
                    // sends setCanResistance before connecting.
                    CarBoxDataModel model = $model();
                    model.setEnableCanResistance1(enableCanResistance1);
                    model.setEnableCanResistance2(enableCanResistance2);
                    return model;
                }
        );
    }

    public DataModelObservable<CarBoxDataModel> check() {
        return DataModelObservable.put((emitter)->{
                    CarBoxDataModel model = $model();
                    $carbox()
                            .getAssistantAction()
                            .checkBox()
                            .execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                                @Override
                                public void onSuccessful(BoxInfoJsonResult result) {
                                    super.onSuccessful(result);

                                    // The device info is built from the stored preference record,
                                    // so when the reply carries no info the previously stored
                                    // values are still reported.
                                    DiagnoseEcuInfoCompat compat = PreferenceSettings
                                            .getInstance()
                                            .obtainTargetInfo(DiagnoseEcuInfoCompat.class);

                                    if (result.info != null) {
                                        compat.copyAttributes(result.info);
                                        // Software and hardware versions are saved only when the
                                        // box returned info; otherwise the saved versions stay as
                                        // they were.
                                        CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion(result.info.getSoftwareVersion());
                                        CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion(result.info.hardwareVersion);
                                    }

                                    DeviceInfoEntity entity = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(compat);

                                    model.setDeviceInfo(entity);
                                }
                            });

                }
        );
    }

    @Override
    public DataModelObservable<CarBoxDataModel> getBoxInfo() {
        return DataModelObservable.put((emitter)->{
            final CarBoxDataModel model = $model();
            $carbox()
                    .getAssistantAction()
                    .getBoxInfo()
                    .execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {

                        @Override
                        public void onSuccessful(BoxInfoJsonResult result) {
                            super.onSuccessful(result);

                            // Same merge as check() but without saving the version strings: an
                            // empty reply yields device info from stored preferences alone.
                            DiagnoseEcuInfoCompat compat = PreferenceSettings
                                    .getInstance()
                                    .obtainTargetInfo(DiagnoseEcuInfoCompat.class);

                            if (result.info != null) {
                                compat.copyAttributes(result.info);
                            }

                            DeviceInfoEntity entity = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(compat);

                            model.setDeviceInfo(entity);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<CarBoxDataModel> update(File file) {
        return DataModelObservable.put(
                (emitter) -> emitter.onNext($model())
        );
    }

    public DataModelObservable<CarBoxDataModel>  connectEcu(final String ecuKey, final int protocolId) {
        DataModelObservable observable = DataModelObservable.<CarBoxDataModel>put(
                (emitter) -> {
                    CarBoxDataModel model = $model();

                    // Steps run in a fixed order on each subscription: drop any existing ECU
                    // session, apply the CAN resistance flags stored by configCanResistance, then
                    // connect.
                    $carbox()
                            .getEcuAction()
                            .disconnectEcu()
                            .execute();

                    $carbox()
                            .getEcuAction()
                            .setCanResistance(model.isEnableCanResistance1(), model.isEnableCanResistance2())
                            .execute();

                    $carbox()
                            .getEcuAction()
                            .connectEcu(ecuKey, protocolId)
                            .transform(
                                    (upstream -> upstream.map(result -> {
                                        if (result.info != null) {

                                            DiagnoseEcuInfoCompat compat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                                            compat.copyAttributes(result.info);
                                            PreferenceSettings.getInstance().saveTargetInfo(compat);

                                            CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion(result.info.getSoftwareVersion());
                                            CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion(result.info.hardwareVersion);

                                        }
                                        return result;
                                    }))
                            )
                            .execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {

                                @Override
                                public void accept(BoxInfoJsonResult result) {

                                    // Reads the record just saved by the map above, so a non-null
                                    // info is applied twice; with null info the stored record
                                    // alone becomes the device info.
                                    DiagnoseEcuInfoCompat compat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                                    if (result.info != null) {
                                        compat.copyAttributes(result.info);
                                    }

                                    DeviceInfoEntity entity = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(compat);
                                    model.setDeviceInfo(entity);

                                    // Device info is set before calling super.accept, so the model
                                    // already carries it when the base consumer handles the
                                    // result.
                                    super.accept(result);

                                }

                                @Override
                                public void onSuccessful(BoxInfoJsonResult result) {
                                    super.onSuccessful(result);
                                }

                                @Override
                                public void onFailure(BoxInfoJsonResult result) {
                                    // Replaces the result's message with the localized text for
                                    // its error code, resolved through getContext().getString
                                    // before the base failure handling runs.
                                    ErrorCode errorCode = result.getErrorCode();
                                    result.setMessage(getContext().getString(errorCode.getDesc()));
                                    super.onFailure(result);

                                    // Vehicle and ECU selections are cleared after a failed
                                    // connect so a later report does not describe a connection
                                    // that was never made.
                                    $model().setVehicleInfo(null);
                                    $model().setEcuInfo(null);
                                }
                            });
                }
        );

        // Runs when the observable is assembled, not when it is subscribed, so a task item code is
        // created even if the result is never executed.
        TaskCodeManager.getInstance().createTaskItemCode();
        return observable.transform(new SupportDataModelFunc<CarBoxDataModel>() {
                    @Override
                    protected void accept(CarBoxDataModel model) {
                        // mDelegate.acceptConnectEcu runs on each model passed to this
                        // SupportDataModelFunc.
                        mDelegate.acceptConnectEcu(model);
                    }
                });
    }

    public DataModelObservable<CarBoxDataModel> connectEcu(EcuInfoEntity entity) {
        // The ECU entity is stored before connecting, so a failed connect clears it again through
        // onFailure.
        $model().setEcuInfo(entity);
        DetectionType type =ClientSettingsAgency.INSTANCE.get_detection_type();
        // Builds the key from the ECU model, with "_EOL" appended in Rewrite detection mode, e.g.
        // ecuModel "ABC" becomes "ABC_EOL". Uses the id of the first protocol, so the entity needs
        // at least one protocol.
        return connectEcu(entity.ecuModel+(type==DetectionType.Rewrite?"_EOL":""), entity.protocols.get(0).id);
    }

    // Runs the connection through EcuConnectAspect's around advice.
    @Override
    public DataModelObservable<CarBoxDataModel> connectEcu(final VehicleInfoEntity entity) {
        // The static part must already be set by the class's static initializer. The state array
        // order {this, entity, joinPoint} must match the casts in ConnectEcuClosure.run.
        JoinPoint joinPoint = Factory.makeJP(connectEcuJoinPoint, this, this, entity);
        EcuConnectAspect aspect = EcuConnectAspect.aspectOf();
        ProceedingJoinPoint proceedingJoinPoint = new ConnectEcuClosure(new Object[]{this, entity, joinPoint}).linkClosureAndJoinPoint(69648);
        // The aspect decides when to proceed; proceeding calls ConnectEcuClosure.run, which
        // executes connectEcu_aroundBody0 below.
        return aspect.recordEcuCOnnect(proceedingJoinPoint);
    }

    /**
     * Describes the connectEcu(VehicleInfoEntity) execution for the aspect; assigned once in the
     * static block before any instance can call that method.
     */
    private static JoinPoint.StaticPart connectEcuJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("DefaultCarBoxControllerImpl.java", DefaultCarBoxControllerImpl.class);
        // The signature strings name the method, declaring class, parameter type, parameter name
        // and return type; they should stay in step with the real connectEcu(VehicleInfoEntity)
        // declaration.
        connectEcuJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "connectEcu", "com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl", "com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity", "entity", "", "com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable"), 296);
    }

    /**
     * Body run by the aspect when it proceeds. It is static and takes the controller as impl, so
     * all model and box access goes through that argument.
     */
    static final DataModelObservable connectEcu_aroundBody0(final DefaultCarBoxControllerImpl impl, final VehicleInfoEntity entity, JoinPoint joinPoint) {
        return DataModelObservable.<CarBoxDataModel>put(emitter->{
                    impl.$model().setVehicleInfo(entity);
                    impl.$model().setEcuModel(entity.ecuModel);

                    DetectionType type =ClientSettingsAgency.INSTANCE.get_detection_type();
                    // Unlike the ECU-entity overload, the key comes from the vehicle's sid and the
                    // protocol from the first protocol's sid, e.g. sid 12 in Rewrite mode gives
                    // key "12_EOL".
                    String ecuKey = String.valueOf(entity.sid)+(type==DetectionType.Rewrite?"_EOL":"");
                    int protocolId = entity.protocols.get(0).sid;

                    // A task item code is created here, and connectEcu(String, int) creates
                    // another when it builds its observable; the code read back below is obtained
                    // after both.
                    TaskCodeManager.getInstance().createTaskItemCode();
                    // Each model emitted by the inner connect is forwarded to this observable's
                    // emitter, so the steps below see the model after the connect handling has
                    // run.
                    impl.connectEcu(ecuKey,protocolId).execute(emitter::onNext);
                }
        ).transform(
                new RemoteConversationFunc<CarBoxDataModel>() {

                    @Override
                    protected void accept(CarBoxDataModel model) {
                        // Works on a copy so that the changes for the remote message do not alter
                        // the shared model.
                        CarBoxDataModel dataModel = ObservableModelAssistant.copyModel(model);

                        dataModel.setTaskCode(TaskCodeManager.getInstance().obtainTaskItemCode());
                        dataModel.setEcuModel(model.getEcuModel());
                        // The copy's assembly name is replaced by its configured key via
                        // getAssemblyID, which yields "0" when no configuration matches.
                        dataModel.setAssembly(impl.getAssemblyID(dataModel.getAssembly()));
                        dataModel.setConfig(model.getConfig());
                        dataModel.setProtocol(model.getProtocol());
                        // Device, ECU and vehicle info are reported only for a successful connect;
                        // on failure the remote side receives nulls for all three.
                        if (model.isSuccessful()) {
                            dataModel.setDeviceInfo(model.getDeviceInfo());
                            dataModel.setEcuInfo(model.getEcuInfo());
                            dataModel.setVehicleInfo(model.getVehicleInfo());
                        } else {
                            dataModel.setDeviceInfo(null);
                            dataModel.setEcuInfo(null);
                            dataModel.setVehicleInfo(null);
                        }

                        // Wraps the copied model in a ConnectEcuMethod message that expects a
                        // response and sends it over the remote conversation.
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new CarBoxControllerHandler.Methods.ConnectEcuMethod(dataModel)).withResponse().get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);

                    }
                }
        ).transform(new SupportDataModelFunc<CarBoxDataModel>() {
            @Override
            protected void accept(CarBoxDataModel model) {

            }
        });
    }

    /**
     * 搜索车型
     */
    @Override
    public DataModelObservable<CarBoxDataModel> searchEcu(final String ecuFamily) {
        return DataModelObservable.put(
                Observable.create(new ObservableOnSubscribe<CarBoxDataModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<CarBoxDataModel> emitter) throws Exception {
                        final CarBoxDataModel model = $model();

                        //同步车盒网络
                        $carbox()
                                .getAssistantAction()
                                .configBox(model.getConnectHost(), model.getConnectPort())
                                .execute();

                        // The stored host and port are re-sent before the search, and the previous
                        // results are cleared so that a failed search leaves no old ECU list.
                        model.setEcuInfos(null);
                        $carbox()
                                .getEcuAction()
                                .searchEcu(ecuFamily)
                                .execute(new DefaultCarBoxResultConsumer<EcuInfoJsonResult>(emitter) {

                                    @Override
                                    public void onSuccessful(EcuInfoJsonResult result) {
                                        super.onSuccessful(result);

                                        // The found ECUs replace the list, and EcuSelectNodeFunc
                                        // is applied to the emitted model.
                                        model.setEcuInfos(result.infos);
                                    }
                                });
                    }
                }).map(new EcuSelectNodeFunc())
        );
    }

    @Override
    public DataModelObservable<CarBoxDataModel> connectSearchEcu(String ecuKey) {
        return null;
    }

    @Override
    public DataModelObservable<CarBoxDataModel> disconnectEcu() {
        return DataModelObservable.<CarBoxDataModel>put(
                (emitter) -> $carbox()
                                .getEcuAction()
                                .disconnectEcu()
                                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                                    @Override
                                    public void onExtendModel(CarBoxDataModel model) {
                                        // Clears the connection-specific state and turns both CAN
                                        // resistance flags off, so a later connectEcu sends
                                        // false/false unless configCanResistance is called again.
                                        // The ECU selection is left as it was.
                                        model.setVehicleInfo(null);
                                        model.setAssembly(null);
                                        model.setConfig(null);
                                        model.setProtocol(null);
                                        model.setEnableCanResistance1(false);
                                        model.setEnableCanResistance2(false);
                                    }
                                })
        ).transform(new RemoteConversationFunc<CarBoxDataModel>() {
            @Override
            protected void accept(CarBoxDataModel model) {
                // After the local disconnect, a DisconnectEcuMethod message expecting a response
                // is sent over the remote conversation.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new CarBoxControllerHandler.Methods.DisconnectEcuMethod())
                        .withResponse()
                        .get();

                ConversationFactory.ConversationGenerator.obtainRemote()
                        .get()
                        .send(remoteMessage);
            }
        });
    }

    @Override
    public DataModelObservable<CarBoxDataModel> disconnect() {
        return DataModelObservable.put(
                (emitter) -> $carbox()
                                .getAssistantAction()
                                .disconnect()
                                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                                    @Override
                                    public void onExtendModel(CarBoxDataModel model) {
                                        // Marks the model successful and resets the same
                                        // connection state as disconnectEcu; no remote message is
                                        // sent on this path.
                                        model.setSuccessful(true);
                                        model.setVehicleInfo(null);
                                        model.setAssembly(null);
                                        model.setConfig(null);
                                        model.setProtocol(null);
                                        model.setEnableCanResistance1(false);
                                        model.setEnableCanResistance2(false);
                                    }
                                })
        );
    }

    @Override
    public DataModelObservable<CarBoxDataModel> setObdChannel(final String obdChannel) {
        return DataModelObservable.put(
                (emitter) -> $carbox()
                                .getEcuAction()
                                .setObdChannel(obdChannel)
                                .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                                    @Override
                                    public void onExtendModel(CarBoxDataModel model) {
                                        // Only the success flag is changed; the channel itself is
                                        // not stored on the model.
                                        model.setSuccessful(true);
                                    }
                                })
        );
    }

    String getAssemblyID(String assemblyName) {
        // Looks up the assembly configuration by name and returns its key, or "0" when none
        // exists, e.g. an unknown assembly name maps to "0".
        Domain.VehicleAssemblyConfigEntity entity = StrategyConfig.getInstance().vehicleAssemblyConfig(assemblyName);
        return entity != null ? entity.getKey() : "0";
    }
}
