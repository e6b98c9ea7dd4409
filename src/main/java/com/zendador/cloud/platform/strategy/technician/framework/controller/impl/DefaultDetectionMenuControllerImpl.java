/*
 * Drives the detection menu: config points the box assistant at a host and port taken from stored
 * preferences or from model defaults, then checks the box and saves its software and hardware
 * versions. The navigation methods each mark the DetectionMenuDataModel successful and emit it.
 * disconnectEcu and disconnect go through the controller registered as carBoxController and emit
 * only from its result callback. The name field links the two halves of config: it is set while
 * the connection is chosen and read when the box check fails.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.app.ClientApplication;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RequiresDataModel(DetectionMenuDataModel.class)
@Controller(name = "detectionMenuController")
public class DefaultDetectionMenuControllerImpl
        extends AbstractDetectionController<DetectionMenuDataModel>
        implements RmiDetectionMenuController {

    /**
     * Connection label used as the format argument of config's failure message; every path through
     * config sets it before checkBox runs, because either the Bluetooth branch or the port
     * fallback assigns it.
     */
    private String name;

    @Override
    public DataModelObservable<DetectionMenuDataModel> config() {
        return DataModelObservable.put(
                emitter -> {
                    // A fresh CarBoxDataModel serves only as the source of the default host and
                    // port; it is not the model this controller emits.
                    CarBoxDataModel boxDataModel = new CarBoxDataModel();
                    String connectHost = null;
                    Integer connectPort = null;
                    // Bluetooth is chosen when the stored connect type is BLUETOOTH: the host is
                    // the saved Bluetooth address and the port is 1. Any exception is printed and
                    // swallowed, which leaves host and port null so that the defaults below apply.
                    try {
                        CarBoxConnectType connectType = PreferenceSettings.getInstance().obtainEnumInfo(CarBoxConnectType.class);
                        if (connectType == CarBoxConnectType.BLUETOOTH) {
                            connectHost = CarBoxInfoSettingsPreferencesFactory.get().getBluetoothAddress();
                            connectPort = 1;
                            name = "蓝牙";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each value falls back on its own, so an exception after the address is read
                    // but before the port is set still ends with the stored address and the
                    // model's default port.
                    if (connectHost == null) {
                        connectHost = boxDataModel.getConnectHost(getContext());
                    }
                    if (connectPort == null) {
                        connectPort = boxDataModel.getConnectPort();
                        // Only the default-port path chooses the label: the default port gives
                        // "wifi", and any other port gives "蓝牙".
                        if (connectPort == CarBoxDataModel.DEFAULT_CONNECT_PORT) {
                            name = "wifi";
                        } else {
                            name = "蓝牙";
                        }
                    }
                    // configBox is executed with no result consumer, so its outcome is not checked
                    // before checkBox starts.
                    $carbox()
                            .getAssistantAction()
                            .configBox(connectHost, connectPort)
                            .execute();
                    $carbox()
                            .getAssistantAction()
                            .checkBox()
                            .execute(new DefaultCarBoxResultConsumer<BoxInfoJsonResult>(emitter) {
                                @Override
                                public void onSuccessful(BoxInfoJsonResult result) {
                                    super.onSuccessful(result);
                                    // Versions are saved to the box preferences only when the
                                    // reply is enOK and carries info.
                                    if (result.enOK) {
                                        if (result.info != null) {
                                            CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion(result.info.getSoftwareVersion());
                                            CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion(result.info.hardwareVersion);
                                        }
                                    }

                                    // The model is marked successful whenever the check reaches
                                    // onSuccessful, even when enOK is false; in that case only the
                                    // version update is skipped.
                                    $model().setSuccessful(Boolean.TRUE);
                                    emitter.onNext($model());
                                }

                                @Override
                                public void onFailure(BoxInfoJsonResult result) {
                                    // Failure sets successful to false with message type Null. The
                                    // message is the reply's own message when present, otherwise
                                    // the connect-failure text formatted with name, for example
                                    // with wifi after a default-port connection.
                                    super.onFailure(result);
                                    $model().setSuccessful(false);
                                    $model().setMessageType(DataModel.MessageType.Null);
                                    if (Utils.isTextEmpty(result.message)) {
                                        $model().setMessage(getContext()
                                                .getResources()
                                                .getString(R.string.check_box_connect_box_failure, name)
                                        );
                                    } else {
                                        $model().setMessage(result.message);
                                    }
                                    emitter.onNext($model());
                                }
                            })
                    ;
                }
        )
                ;
    }

    /**
     * showMenuList and each forward method below only mark the model successful and emit it at
     * once; they read no settings and call nothing on the box.
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> showMenuList() {
        return DataModelObservable.put(
                emitter -> {
                    $model().setSuccessful(Boolean.TRUE);
                    emitter.onNext($model());
                }
        )
                ;
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardMenu() {
        return DataModelObservable.put(
                emitter -> {
                    $model().setSuccessful(Boolean.TRUE);
                    emitter.onNext($model());
                }
        )
                ;
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardOneKey() {
        return DataModelObservable.put(
                emitter -> {
                    $model().setSuccessful(Boolean.TRUE);
                    emitter.onNext($model());
                }
        );
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardDiagnosis() {
        return DataModelObservable.put(
                emitter -> {
                    $model().setSuccessful(Boolean.TRUE);
                    emitter.onNext($model());
                }
        );
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardRewrite() {
        return DataModelObservable.put(
                emitter -> {
                    $model().setSuccessful(Boolean.TRUE);
                    emitter.onNext($model());
                }
        );
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardRemote() {
        return DataModelObservable.put(
                emitter -> {
                    $model().setSuccessful(Boolean.TRUE);
                    emitter.onNext($model());
                }
        );
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardAnnualSurvey() {
        return DataModelObservable.put(
                emitter -> {
                    $model().setSuccessful(Boolean.TRUE);
                    emitter.onNext($model());
                }
        );
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardOBDInfo() {
        return DataModelObservable.put(
                emitter -> {
                    $model().setSuccessful(Boolean.TRUE);
                    emitter.onNext($model());
                }
        );
    }

    /**
     * Looks up the controller registered as carBoxController by name and casts it to
     * RmiCarBoxController; this model is emitted only inside the consumer, so nothing is emitted
     * until that controller delivers its result.
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> disconnectEcu() {
        return DataModelObservable.put(
                emitter -> {
                    RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                    carBoxController.disconnectEcu().execute(
                            new ExecuteConsumer<CarBoxDataModel>() {
                                @Override
                                public void accept(CarBoxDataModel body) {
                                    // clearResult acts on the box controller's model, not on this
                                    // menu model.
                                    body.clearResult();
                                    $model().setSuccessful(true);
                                    emitter.onNext($model());
                                }
                            }
                    );
                }
        );
    }

    /**
     * Same flow as disconnectEcu, but it uses the box controller's full disconnect and also turns
     * off the Wi-Fi hotspot.
     */
    @Override
    public DataModelObservable<DetectionMenuDataModel> disconnect() {
        return DataModelObservable.put(
                emitter -> {
                    RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
                    carBoxController.disconnect().execute(
                            new ExecuteConsumer<CarBoxDataModel>() {
                                @Override
                                public void accept(CarBoxDataModel body) {
                                    // The hotspot is then disabled through the application
                                    // instance, which must be a ClientApplication or the cast
                                    // throws ClassCastException.
                                    body.clearResult();

                                    ((ClientApplication) StrategyApplication.getInstance()).disableWifiHotspot();

                                    $model().setSuccessful(true);
                                    emitter.onNext($model());
                                }
                            }
                    );
                }
        );
    }
}
