/*
 * Presenter base for the ECU connection screen: each view action starts a task keyed by a
 * TaskEnums ordinal, and onCreateTask registers how three of those tasks turn model callbacks into
 * an Observable and then into view updates. Each model method reports through a callback that is
 * forwarded to emitter.onNext, so each task emits the CarBoxDataModel the model hands back. Only
 * the CONNECT_ECU result reaches the view; the two resistance tasks emit results that nothing
 * renders.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

/**
 * Describe：基础的ecu连接处理类
 */
public abstract class DefaultEcuSwitchPresenterImpl<
        View extends IDefaultEcuSwitchFunction.View,
        Model extends IDefaultEcuSwitchFunction.Model> extends DefaultPresenter<View, Model, CarBoxDataModel>
        implements IDefaultEcuSwitchFunction.Presenter {

    @Override
    protected void onCreateTask() {
        // params[0] is the boolean passed to start by enableCanResistance1; comparing with
        // Boolean.TRUE turns a null entry into false.
        restartableFirst(TaskEnums.ENABLE_CAN_RESISTANCE_1.ordinal(), (Object[] params) -> {
            Boolean enable = (Boolean) params[0];
            return Observable.create(emitter -> {
                $model().enableCanResistance1(enable == Boolean.TRUE, emitter::onNext);
            });
        }, (View view, CarBoxDataModel model) -> {

        });

        // Same as the first resistance task, but driven by enableCanResistance2 and calling the
        // model's second resistance switch.
        restartableFirst(TaskEnums.ENABLE_CAN_RESISTANCE_2.ordinal(), (Object[] params) -> {
            Boolean enable = (Boolean) params[0];
            return Observable.create(emitter -> {
                $model().enableCanResistance2(enable == Boolean.TRUE, emitter::onNext);
            });
        }, (View view, CarBoxDataModel model) -> {

        });

        // Takes no parameters; the success flag of the emitted model picks between onConnected
        // with the full model and onEcueConnectFail with only its message.
        restartableFirst(TaskEnums.CONNECT_ECU.ordinal(), (Object[] objects) -> {
            return Observable.create(emitter -> {
                $model().connectEcu(emitter::onNext);
            });
        }, (View view, CarBoxDataModel model) -> {
            if (model.isSuccessful()) {
                view.onConnected(model);
            } else {
                view.onEcueConnectFail(model.getMessage());
            }
        });
    }

    @Override
    public void initData() {
        start(TaskEnums.INIT_DATA.ordinal());
    }

    @Override
    public void selectProtocol(String protocol) {
        start(TaskEnums.SELECT_PROTOCOL.ordinal(), protocol);
    }

    @Override
    public void enableCanResistance1(boolean enable) {
        start(TaskEnums.ENABLE_CAN_RESISTANCE_1.ordinal(), enable);
    }

    @Override
    public void enableCanResistance2(boolean enable) {
        start(TaskEnums.ENABLE_CAN_RESISTANCE_2.ordinal(), enable);
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.ecu_connect.action.connect")
    public void connectEcu() {
        start(TaskEnums.CONNECT_ECU.ordinal());
    }

    /**
     * Ordinals serve as task ids, so restartableFirst and start must name the same constant for a
     * task to run.
     */
    public enum TaskEnums {
        INIT_DATA,
        SELECT_SERIES,
        SELECT_MODEL,
        SELECT_ASSEMBLY,
        SELECT_CONFIG,
        SELECT_PROTOCOL,
        ENABLE_CAN_RESISTANCE_1,
        ENABLE_CAN_RESISTANCE_2,
        CONNECT_ECU,
        CONNECT_ECU_BY_MODEL,
        DISPLAY_CONNECT
    }
}
