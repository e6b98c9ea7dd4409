package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.EcuInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.VehicleInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AnnualSurveyCarInfoFormControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCarInfoFormController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Vehicle form that opens the annual survey: first the car box must answer, then the engine must
 * be running (an engine speed above zero). Each result is mirrored to the remote side.
 */
@RequiresDataModel(AnnualSurveyCarInfoFormDataModel.class)
@Controller(name = RmiAnnualSurveyCarInfoFormController.ControllerName)
public class DefaultAnnualSurveyCarInfoFormController
        extends AbstractDetectionController<AnnualSurveyCarInfoFormDataModel>
        implements RmiAnnualSurveyCarInfoFormController {

    /**
     * Unit of the engine speed parameter.
     */
    private static final String ENGINE_SPEED_UNIT = "rpm";

    /**
     * ECU family searched for the annual survey.
     */
    private static final String OBD_FAMILY = "obd";

    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> updateUI() {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
            emitter.onNext($model());
        }).transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
            @Override
            protected void accept(AnnualSurveyCarInfoFormDataModel model) {
                send(new AnnualSurveyCarInfoFormControllerHandler.Methods.UpdateUIMethod(model));
            }
        });
    }

    /**
     * Checks that the car box answers, then searches the vehicle's OBD ECUs into the list of the
     * client's mode (assembly ECUs or vehicle ECUs), which the ECU check then goes through. A
     * failed search, or one that finds none, fails the check.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> checkEcuConnectState() {
        return DataModelObservable.<AnnualSurveyCarInfoFormDataModel>put(emitter -> {
            BoxInfoJsonResult box = $carbox().getAssistantAction().checkBox().execute();
            new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                @Override
                public void onSuccessful(BoxInfoJsonResult result) {
                    super.onSuccessful(result);
                    JsonResult search;
                    int found;
                    if (PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class) == ClientFunctionMode.Assembly) {
                        EcuInfoJsonResult ecus = $carbox().getEcuAction().searchEcu(OBD_FAMILY).execute();
                        $model().setAssemblyList(ecus != null && ecus.enOK ? ecus.infos : null);
                        search = ecus;
                        found = $model().getAssemblyList().size();
                    } else {
                        VehicleInfoJsonResult vehicles = $carbox().getEcuAction().searchVehicleModel(OBD_FAMILY).execute();
                        $model().setVehicleList(vehicles != null && vehicles.enOK ? vehicles.infos : null);
                        search = vehicles;
                        found = $model().getVehicleList().size();
                    }
                    if (found == 0) {
                        BoxInfoJsonResult failed = new BoxInfoJsonResult();
                        failed.message = search != null ? search.message : null;
                        onFailure(failed);
                    }
                }
            }.accept(box != null ? box : new BoxInfoJsonResult());
        })
                .transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
                    @Override
                    protected void accept(AnnualSurveyCarInfoFormDataModel model) {
                        send(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEcuConnectStateMethod(model));
                    }
                });
    }

    /**
     * Reads the engine speed once on each ECU that the ECU check found, connecting it before and
     * disconnecting it after; the model is successful when the highest speed is above zero.
     */
    @Override
    public DataModelObservable<AnnualSurveyCarInfoFormDataModel> getEngineState() {
        return DataModelObservable.put(Observable.fromIterable(connectFoundEcus())
                .concatMap(connect -> connect
                        .flatMap(connected -> {
                            if (!connected.enOK) {
                                throw new Exception(connected.message);
                            }
                            return readEngineSpeed();
                        })
                        .doOnTerminate(() -> $carbox().getEcuAction().disconnectEcu().execute()))
                .reduce(0d, Math::max)
                .toObservable()
                .map(speed -> {
                    AnnualSurveyCarInfoFormDataModel model = $model();
                    boolean running = speed > 0;
                    model.setSuccessful(running);
                    model.setMessage(running ? null : getContext().getString(R.string.text_annual_survey_engine_not_running_tips));
                    model.setMessageType(running ? DataModel.MessageType.Null : DataModel.MessageType.Alert);
                    return model;
                })
                .onErrorReturn(e -> {
                    AnnualSurveyCarInfoFormDataModel model = $model();
                    model.setSuccessful(false);
                    model.setMessage(e.getMessage());
                    model.setMessageType(DataModel.MessageType.Alert);
                    return model;
                }))
                .transform(new RemoteConversationFunc<AnnualSurveyCarInfoFormDataModel>() {
                    @Override
                    protected void accept(AnnualSurveyCarInfoFormDataModel model) {
                        send(new AnnualSurveyCarInfoFormControllerHandler.Methods.GetEngineStateMethod(model));
                    }
                });
    }

    /**
     * The connects of the ECUs that the ECU check searched into the list of the client's mode.
     */
    private List<Observable<BoxInfoJsonResult>> connectFoundEcus() {
        List<Observable<BoxInfoJsonResult>> connects = new ArrayList<>();
        if (PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class) == ClientFunctionMode.Assembly) {
            for (EcuInfoEntity ecu : $model().getAssemblyList()) {
                connects.add($carbox().getEcuAction().connectSearchEcu(ecu).get());
            }
        } else {
            for (VehicleInfoEntity ecu : $model().getVehicleList()) {
                connects.add($carbox().getEcuAction().connectSearchEcu(ecu.protocols.get(0)).get());
            }
        }
        return connects;
    }

    /**
     * The engine speed in rpm of the connected ECU: the ECU's rpm parameters are monitored for one
     * reading, then the monitor is stopped again. A missing parameter or value counts as 0.
     */
    private Observable<Double> readEngineSpeed() {
        return $carbox().getParameterTestAction().readParameterInfo().get()
                .map(this::engineSpeedParameters)
                .flatMap(parameters -> {
                    if (parameters.isEmpty()) {
                        return Observable.just(0d);
                    }
                    return $carbox().getParameterTestAction()
                            .startParameterMonitor(ParameterMonitorType.GeneralMonitoring, parameters).get()
                            .flatMap(started -> $carbox().getParameterTestAction().obtainParameterMonitorResult().get()
                                    .onErrorResumeNext((Throwable e) -> $carbox().getParameterTestAction().stopParameterMonitor().get()
                                            .flatMap(stopped -> Observable.error(e))))
                            .map(result -> {
                                double speed = 0;
                                if (result.infos != null) {
                                    for (ParameterMonitorInfoItemEntity item : result.infos) {
                                        speed = Math.max(speed, parseValue(item.value));
                                    }
                                }
                                return speed;
                            })
                            .flatMap(speed -> $carbox().getParameterTestAction().stopParameterMonitor().get().map(stopped -> speed));
                });
    }

    private List<ParameterInfoEntity> engineSpeedParameters(ParameterInfoJsonResult result) throws Exception {
        if (!result.enOK) {
            throw new Exception(result.message);
        }
        if (result.infos == null) {
            return Collections.emptyList();
        }
        List<ParameterInfoEntity> parameters = new ArrayList<>();
        for (ParameterInfoEntity info : result.infos) {
            if (ENGINE_SPEED_UNIT.equalsIgnoreCase(info.unitName)) {
                parameters.add(info);
            }
        }
        return parameters;
    }

    static double parseValue(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void send(com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod method) {
        RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).get();
        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
    }
}
