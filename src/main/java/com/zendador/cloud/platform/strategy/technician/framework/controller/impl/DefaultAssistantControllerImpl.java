/*
 * Builds and sends a remote assistance request that describes this device and the vehicle selected
 * on the car box. loadDeviceInfo turns the stored target ECU info into a DeviceInfoEntity on the
 * model. request refreshes that entity first, then adds the vehicle series and model plus extras
 * that depend on the client mode. It then serializes the entity as JSON into a RemoteRequestMsg
 * and sends it to the remote user's client id. A success reply emits the model as successful,
 * while a failure or error reply clears RemoteAgency's remote-call flag before the base callback
 * handles it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeModelWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.sdk.Build;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

/**
 * request looks up other controllers by their registered names, "carBoxController" and
 * "menuController", and reads user info from the user info controller. Those controllers and their
 * models must be available before request runs.
 */
@RequiresDataModel(AssistantDataModel.class)
@Controller(name = "assistantController")
public class DefaultAssistantControllerImpl extends DefaultController<AssistantDataModel> implements RmiAssistantController {

    @Override
    public DataModelObservable<AssistantDataModel> initDataModel() {
        return super.getDataModel();
    }

    @Override
    public DataModelObservable<AssistantDataModel> loadDeviceInfo() {
        // Each call replaces the model's device info with a new entity converted from the ECU info
        // kept in PreferenceSettings, then emits the model once.
        return DataModelObservable.put(emitter -> {
            DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings
                    .getInstance()
                    .obtainTargetInfo(DiagnoseEcuInfoCompat.class);

            DeviceInfoEntity info = DiagnoseEcuInfoCompatConverter
                    .convertToDeviceInfo(ecuInfo);
            $model().setDeviceInfo(info);

            emitter.onNext($model());
        });
    }

    @Override
    public DataModelObservable<AssistantDataModel> request(String generalTaskNo, String taskNo) {
        return DataModelObservable
                .put(emitter -> {
                    // Refreshes the device info first, so the fields set below land on the newly
                    // loaded entity rather than on one left from an earlier request.
                    loadDeviceInfo().execute();

                    DeviceInfoEntity deviceInfo = $model().getDeviceInfo();
                    // The local user's name goes into the request, and the remote user's client id
                    // becomes the message receiver further down.
                    IUserInfoEntity localUser = getUserInfoController().$model().getUserInfo();
                    IUserInfoEntity remoteClient = getUserInfoController().$model().getRemoteUserInfo();

                    RemoteRequestMsg requestMessageEntity = new RemoteRequestMsg();
                    requestMessageEntity.userName = localUser.getUserName();
                    requestMessageEntity.generalTaskCode = generalTaskNo;
                    requestMessageEntity.taskCode = taskNo;
                    // The version field carries the SDK version from Build, turned into a string.
                    requestMessageEntity.version = String.valueOf(Build.VERSION.SDK);

                    // The mode comes from ClientSettingsAgency. Any mode other than Assembly or
                    // Vehicle sends only the series and model set just below.
                    ClientFunctionMode clientMode = ClientSettingsAgency.INSTANCE.get_client_function_mode();
                    RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                    CarBoxDataModel carBoxModel = carBoxController.$model();
                    // The car box series and model become the vehicle series and model and are the
                    // keys used below.
                    String series = carBoxModel.getSeries();
                    String model = carBoxModel.getModel();
                    deviceInfo.setVehicleSeries(series);
                    deviceInfo.setVehicleModel(model);
                    if (clientMode == ClientFunctionMode.Assembly) {
                        RmiDetectionPageMenuController menuController = (RmiDetectionPageMenuController) ControllerSupportWrapper.getController("menuController");
                        MenuInfoDataModel menuDataModel = menuController.loadMenuInfos().execute();
                        List<String> menuNames = menuDataModel.getPowerNames();
                        // Joins the power menu names with commas: ["Engine", "ABS"] gives
                        // "Engine,ABS", and an empty list leaves the empty string.
                        String menus = "";
                        for (int i = 0; i < menuNames.size(); i++) {
                            if (i == 0) {
                                menus = menuNames.get(0);
                            } else {
                                menus = menus+","+menuNames.get(i);
                            }
                        }
                        deviceInfo.setSupport(menus);
                        // Assembly mode also attaches the car box's source ECU infos unchanged.
                        deviceInfo.setEcuInfos(carBoxModel.getSourceEcuInfos());
                    } else if (clientMode == ClientFunctionMode.Vehicle) {
                        // Vehicle mode builds a node tree from the source vehicle infos and walks
                        // it by series, then by model. The value that node transfers is attached
                        // as the vehicle info list, through a raw List cast.
                        VehicleEcuSelectNodeModelWrapper wrapper = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(carBoxModel.getSourceVehicleInfos());
                        Object vehicleInfo = wrapper.getDefaultNode(series).getDefaultNode(model).transferValue();
                        deviceInfo.setVehicleInfos((List) vehicleInfo);
                    }

                    // Serialized only after every mode-specific field is set, so the JSON holds
                    // the full device description.
                    requestMessageEntity.deviceInfo = GsonConvertFactory.getInstance().toJson(deviceInfo);

                    RemoteMessage requestMessage = RemoteMessageFactory.createRemoteMessage(new AssistantControllerHandler.Methods.RequestMethod(requestMessageEntity));

                    String receiver = remoteClient.getClientId();
                    // Sends to the remote client's id with a timeout of 120 * 1000 = 120000 ms,
                    // which is two minutes.
                    ConversationFactory.ConversationGenerator
                            .create()
                            .withReceiver(receiver)
                            .remote()
                            .send(requestMessage, new ResponseMessageCallback(emitter) {
                                @Override
                                public void onFailure(Throwable t) {
                                    // Clears the remote-call flag before handing the failure to
                                    // the base callback, so the flag does not stay set after a
                                    // failed request.
                                    RemoteAgency.getInstance().setRemoteCall(false);
                                    super.onFailure(t);
                                }

                                @Override
                                public void onSuccessMessage(RemoteMessage msg) {
                                    // A success reply only marks the model successful and emits
                                    // it, without reading anything from the reply.
                                    $model().setSuccessful(true);
                                    emitter.onNext($model());
                                }

                                @Override
                                public void onErrorMessage(RemoteMessage msg) {
                                    RemoteAgency.getInstance().setRemoteCall(false);
                                    super.onErrorMessage(msg);
                                }
                            }, 120 * 1000L);
                });
    }

    @Override
    public DataModelObservable<AssistantDataModel> updateStatus(ConversationCode code) {
        return null;
    }
}
