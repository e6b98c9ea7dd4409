/*
 * Drives a curve-chart test: it looks up a controller by name, gives it to the model, and runs
 * start, stop and periodic recording tasks. When start succeeds, the handler opens a monitor
 * screen chosen by the controller's monitor type. When stop succeeds, the view is told to prepare
 * to return. Recording fires on an interval; each tick asks the model for a data model and posts
 * it on the CurveChartTestEvent recording bus. Outside remote-meeting mode this presenter also
 * subscribes to that bus and, for expert clients, passes each data model to the parameter-test or
 * dynamic-test controller delegate. Subclasses override getCurveChartTestControllerName to pick a
 * different controller and analytics path.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCurveChartTestModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDynamicTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultParameterTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IDynamicTestBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.IParameterTestBehaviorHandler;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class DefaultCurveChartTestPresenterImpl<DM extends DefaultTestDataModel> extends DefaultPresenter<IDefaultCurveChartTestFunction.View<DM>, IDefaultCurveChartTestFunction.Model<DM>, DM> implements IDefaultCurveChartTestFunction.Presenter {

    /**
     * Public, static and non-final, so other code may change the recording delay and period;
     * startRecord reads both at each call.
     */
    public static long MONITOR_INITIAL_DELAY = 500L;
    public static long MONITOR_PERIOD = 500L;

    /**
     * Ordinals are the task ids used by restartableFirst, restartable, start and stop.
     */
    public enum TaskEnums { START,STOP,RECORDING }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    protected void onRegisterEvent() {
        // In remote-meeting mode no subscriber is registered, so recorded data models are posted
        // but not forwarded to any delegate.
        if (!RemoteAgency.getInstance().isRemoteMeetingMode()) {
            CurveChartTestEvent.recording().register(this, new Consumer<ParameterMonitorDataModel>() {
                @Override
                public void accept(ParameterMonitorDataModel dataModel) throws Exception {
                    // The client type is read from preferences on every event, so a change takes
                    // effect without re-registering.
                    ClientType clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
                    if (clientType == ClientType.Expert) {
                        // Both instanceof checks run, so a controller that is of both types
                        // receives the data twice. Each cast to a concrete delegate class throws
                        // if getDelegate returns another implementation.
                        RmiController controller = $model().getController();
                        if (controller instanceof RmiParameterTestController) {
                            ((DefaultParameterTestControllerDelegate)((RmiParameterTestController)controller).getDelegate()).acceptRecording(dataModel);
                        }
                        if (controller instanceof RmiDynamicTestController) {
                            ((DefaultDynamicTestControllerDelegate)((RmiDynamicTestController)controller).getDelegate()).acceptRecording(dataModel);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onUnregisterEvent() {
        // Unregistering this presenter from the bus drops the recording subscription added in
        // onRegisterEvent.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Null until onCreateModel runs; the START handler checks for null before reading the monitor
     * type.
     */
    protected RmiCurveChartTestController<DM> controller;

    @Override
    protected IDefaultCurveChartTestFunction.Model<DM> onCreateModel(Context context) {
        // Resolved by name from getCurveChartTestControllerName with an unchecked cast, and the
        // same instance is handed to the model.
        this.controller = (RmiCurveChartTestController<DM>)ControllerSupportWrapper.getController(getCurveChartTestControllerName());
        return new DefaultCurveChartTestModelImpl<>(context, this.controller);
    }

    @Override
    protected void onCreateTask() {
        // The emitter passes on each model the start callback delivers and is not completed here.
        restartableFirst(TaskEnums.START.ordinal(),
                params -> Observable.create(emitter -> $model().start((ExecuteConsumer<DM>) model -> {
                    emitter.onNext(model);
                })),
                (view, model) -> {
                    // The progress indicator is dismissed whatever the outcome, before the result
                    // is inspected.
                    getUiHelper().dismissProgress();
                    boolean result = model.isSuccessful();
                    // Success sets MessageType.Null so the view shows no message; failure sets
                    // Toast so the view shows one.
                    if (result) {
                        model.setMessageType(DataModel.MessageType.Null);
                    } else { model.setMessageType(DataModel.MessageType.Toast); }
                    view.onUpdateDataModel(model);
                    // Navigation happens only on success with a known monitor type.
                    // GeneralMonitoring opens the parameter-test monitor route and DynamicTesting
                    // opens the dynamic-test route; any other type opens nothing.
                    if (result && controller != null && controller.getParameterMonitorType() != null) {
                        switch (controller.getParameterMonitorType()) {
                            case GeneralMonitoring:
                                RouterWrapper.startActivity(getContext(), "detection$diagnosis$parameter_test_monitor");
                                break;
                            case DynamicTesting:
                                RouterWrapper.startActivity(getContext(), "detection$diagnosis$dynamic_test_monitor");
                                break;
                        }
                    }
                });
        restartableFirst(TaskEnums.STOP.ordinal(),
                params -> Observable.create(emitter -> $model().stop((ExecuteConsumer<DM>) model -> {
                    emitter.onNext(model);
                })),
                (view, model) -> {
                    // Unlike START, this handler does not dismiss progress.
                    boolean result = model.isSuccessful();
                    if (result) {
                        model.setMessageType(DataModel.MessageType.Null);
                    } else { model.setMessageType(DataModel.MessageType.Toast); }
                    view.onUpdateDataModel(model);
                    // onPrepareReturn is called only after a successful stop, so a failed stop
                    // leaves the view in place with a toast.
                    if(result) {
                        view.onPrepareReturn();
                    }
                });
        // Both params pass through String.valueOf and then parseLong, so any argument whose text
        // is a long works; for example startRecord's 500L becomes "500" and then 500 for both
        // delay and period. Each tick calls model recording and posts the result on the bus
        // consumed in onRegisterEvent.
        restartable(TaskEnums.RECORDING.ordinal(), params -> ObservableHelper.interval(Long.parseLong(String.valueOf(params[0])), Long.parseLong(String.valueOf(params[1])))
                .subscribe(aLong -> {
                    $model().recording(dataModel -> {
                        CurveChartTestEvent.recording().post(dataModel);
                    });
                }));
    }

    @Override
    public void start() {
        // Analytics depend on the controller name, compared case-insensitively. The default name
        // "curveChartTestController" matches neither branch, so this base class records no event
        // and only starts the task.
        if ("parameterTestController".equalsIgnoreCase(getCurveChartTestControllerName())) {
            UmengBehaviorCollector.create(getContext()).setBehavior(new IParameterTestBehaviorHandler.StartMonitor()).exec();
        } else if ("dynamicTestController".equalsIgnoreCase(getCurveChartTestControllerName())) {
            UmengBehaviorCollector.create(getContext()).setBehavior(new IDynamicTestBehaviorHandler.StartMonitor()).exec();
        }
        start(TaskEnums.START.ordinal());
    }

    @Override
    public void stop() {
        if ("parameterTestController".equalsIgnoreCase(getCurveChartTestControllerName())) {
            UmengBehaviorCollector.create(getContext()).setBehavior(new IParameterTestBehaviorHandler.StopMonitor()).exec();
        } else if ("dynamicTestController".equalsIgnoreCase(getCurveChartTestControllerName())) {
            UmengBehaviorCollector.create(getContext()).setBehavior(new IDynamicTestBehaviorHandler.StopMonitor()).exec();
        }
        start(TaskEnums.STOP.ordinal());
    }

    @Override
    public void startRecord() {
        // The delay and period become params[0] and params[1] of the RECORDING task.
        start(TaskEnums.RECORDING.ordinal(), MONITOR_INITIAL_DELAY, MONITOR_PERIOD);
    }

    @Override
    public void stopRecord() {
        // Stopping the RECORDING task ends the interval ticks, so no more data models are posted.
        stop(TaskEnums.RECORDING.ordinal());
    }

    /**
     * Override point that decides which controller is looked up in onCreateModel and which
     * analytics branch start and stop take.
     */
    protected String getCurveChartTestControllerName() {
        return "curveChartTestController";
    }

}
