/*
 * Vehicle ECU-switch presenter that registers three selection tasks on top of its parent's,
 * forming a chain from assembly to config to protocol. Each task reads the chosen string from
 * args[0], calls the matching model method and emits the model from its callback. The result
 * handler sends the selected value to the view and, for assembly and config, also sends the next
 * level's list, read from getSelectListMap under the keys config and protocol.
 */
package com.privobex.core.app.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEcuSwitchPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultVehicleEcuSwitchPresenterImpl;

import io.reactivex.Observable;

import java.util.List;

public class SihVehicleEcuSwitchPresenterImpl extends DefaultVehicleEcuSwitchPresenterImpl {

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(
                DefaultEcuSwitchPresenterImpl.TaskEnums.SELECT_ASSEMBLY.ordinal(),
                args -> {
                    String assembly = (String) args[0];
                    return Observable.create(emitter -> $model()
                            .selectAssembly(assembly, model -> emitter.onNext(model)));
                },
                (vehicle, model) -> {
                    vehicle.onSelectedAssembly(model.getAssembly());
                    // Raw List cast: the map's value goes to the view without any element-type
                    // check.
                    vehicle.onShowConfigList((List) model.getSelectListMap().get("config"));
                }
        );
        restartableFirst(
                DefaultEcuSwitchPresenterImpl.TaskEnums.SELECT_CONFIG.ordinal(),
                args -> {
                    String config = (String) args[0];
                    return Observable.create(emitter -> $model()
                            .selectConfig(config, model -> emitter.onNext(model)));
                },
                (vehicle, model) -> {
                    vehicle.onSelectedConfig(model.getConfig());
                    vehicle.onShowProtocolList((List) model.getSelectListMap().get("protocol"));
                }
        );
        restartableFirst(
                DefaultEcuSwitchPresenterImpl.TaskEnums.SELECT_PROTOCOL.ordinal(),
                args -> {
                    String protocol = (String) args[0];
                    return Observable.create(emitter -> $model()
                            .selectProtocol(protocol, model -> emitter.onNext(model)));
                },
                (vehicle, model) -> {
                    // Protocol is the last level, so this handler shows no further list.
                    vehicle.onSelectedProtocol(model.getProtocol());
                }
        );
    }
}
