/*
 * Runs the vehicle ECU selection screen as a chain of restartable tasks. Each task is keyed by a
 * TaskEnums ordinal and wraps a callback-based model method in an Observable, and the second
 * lambda of each task pushes the result onto the view. Choosing an assembly selects the first
 * offered config, and that in turn selects the first offered protocol. The connect and display
 * tasks take a CarBoxDataModel and refresh every selector and the CAN resistance switches from the
 * model's answer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultVehicleEcuSwitchModelImpl;

import io.reactivex.Observable;

import java.util.List;

public class DefaultVehicleEcuSwitchPresenterImpl
        extends DefaultEcuSwitchPresenterImpl<IDefaultEcuSwitchFunction.View.Vehicle, IDefaultEcuSwitchFunction.Model.Vehicle>
        implements IDefaultEcuSwitchFunction.Presenter.Vehicle {

    @Override
    protected IDefaultEcuSwitchFunction.Model.Vehicle onCreateModel(Context context) {
        return new DefaultVehicleEcuSwitchModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // The base presenter's tasks are registered first, so the tasks below are added alongside
        // them.
        super.onCreateTask();
        // Each value the model hands to its initData callback becomes one emission, and that
        // emission is passed to onDisplayData.
        restartableFirst(TaskEnums.INIT_DATA.ordinal(),
                args -> Observable.create(emitter -> $model().initData(dataModel -> emitter.onNext(dataModel))),
                (view, dataModel) -> view.onDisplayData(dataModel));

        restartableFirst(TaskEnums.SELECT_ASSEMBLY.ordinal(),
                args -> {
                    // args[0] must be a String, or this cast throws ClassCastException when the
                    // task runs.
                    String assembly = (String) args[0];
                    return Observable.create(emitter -> $model().selectAssembly(assembly, dataModel -> emitter.onNext(dataModel)));
                },
                (view, datamodel) -> {
                    view.onSelectedAssembly(datamodel.getAssembly());

                    // This is the first link of the cascade. For configs ["A","B"],
                    // selectConfig("A") starts before the list is shown. If the "config" key is
                    // missing or its list is empty, no config is chosen, and onShowConfigList gets
                    // null or the empty list.
                    List<String> configs = datamodel.getSelectListMap().get("config");
                    if (configs != null && configs.size() > 0) {
                        selectConfig(configs.get(0));
                    }
                    view.onShowConfigList(configs);
                });

        restartableFirst(TaskEnums.SELECT_CONFIG.ordinal(),
                args -> {
                    String config = (String) args[0];
                    return Observable.create(emitter -> $model().selectConfig(config, dataModel -> emitter.onNext(dataModel)));
                },
                (view, datamodel) ->{
                    view.onSelectedConfig(datamodel.getConfig());

                    // This repeats the assembly step one level down: the first "protocol" entry,
                    // if there is one, is selected through selectProtocol before the list reaches
                    // the view.
                    List<String> protocols = datamodel.getSelectListMap().get("protocol");
                    if (protocols != null && protocols.size() > 0) {
                        selectProtocol(protocols.get(0));
                    }
                    view.onShowProtocolList(protocols);
                });

        // This is the end of the cascade, so it only reports the chosen protocol and starts no
        // further task.
        restartableFirst(TaskEnums.SELECT_PROTOCOL.ordinal(),
                args -> {
                    String protocol = (String) args[0];
                    return Observable.create(emitter -> $model().selectProtocol(protocol, dataModel -> emitter.onNext(dataModel)));
                },
                (view, datamodel) -> {
                    view.onSelectedProtocol(datamodel.getProtocol());
                });

        restartableFirst(TaskEnums.CONNECT_ECU_BY_MODEL.ordinal(),
                args -> Observable.create(emitter -> {
                    // args[0] must be the CarBoxDataModel passed to connectEcu(CarBoxDataModel).
                    CarBoxDataModel carBoxDataModel = (CarBoxDataModel) args[0];
                    $model().configConnect(carBoxDataModel, dataModel -> emitter.onNext(dataModel));
                }),
                (view, dataModel) -> {
                    view.onSelectedSeries(dataModel.getSeries());
                    view.onSelectedModel(dataModel.getModel());

                    view.onSelectedAssembly(dataModel.getAssembly());
                    view.onSelectedConfig(dataModel.getConfig());
                    view.onSelectedProtocol(dataModel.getProtocol());

                    view.onShowCanResistance1(dataModel.isEnableCanResistance1());
                    view.onShowCanResistance2(dataModel.isEnableCanResistance2());

                    // The view is brought up to date with the model's selections before the
                    // no-argument connectEcu() runs, so the screen shows the configuration being
                    // connected.
                    connectEcu();
                });

        restartableFirst(TaskEnums.DISPLAY_CONNECT.ordinal(),
                args -> Observable.create(emitter -> {
                    CarBoxDataModel dataModel = (CarBoxDataModel) args[0];
                    $model().displayConnect(dataModel, model -> emitter.onNext(model));
                }),
                (view, dataModel) -> {
                    // The message type is forced to Toast before the view receives the model.
                    // Unlike the connect task, this task ends without calling connectEcu().
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    view.onUpdateDataModel(dataModel);

                    view.onSelectedSeries(dataModel.getSeries());
                    view.onSelectedModel(dataModel.getModel());

                    view.onSelectedAssembly(dataModel.getAssembly());
                    view.onSelectedConfig(dataModel.getConfig());
                    view.onSelectedProtocol(dataModel.getProtocol());

                    view.onShowCanResistance1(dataModel.isEnableCanResistance1());
                    view.onShowCanResistance2(dataModel.isEnableCanResistance2());
                });
    }

    @Override
    public void selectAssembly(String assembly) {
        // start re-runs the task registered under this ordinal and passes the assembly through as
        // args[0].
        start(TaskEnums.SELECT_ASSEMBLY.ordinal(), assembly);
    }

    @Override
    public void selectConfig(String config) {
        start(TaskEnums.SELECT_CONFIG.ordinal(), config);
    }

    @Override
    public void connectEcu(CarBoxDataModel configParams) {
        // The CarBoxDataModel is forwarded unchanged as args[0] of the CONNECT_ECU_BY_MODEL task.
        start(TaskEnums.CONNECT_ECU_BY_MODEL.ordinal(), configParams);
    }

    @Override
    public void displayConnect(CarBoxDataModel configModel) {
        start(TaskEnums.DISPLAY_CONNECT.ordinal(), configModel);
    }

}
