/*
 * Registers three tasks for the dynamic-test curve chart: START, STOP and periodic RECORDING.
 * START and STOP call the model, set the message type from the result and update the view. After
 * that, they branch on the "checkStop" preference saved by DynamicTestPresenterImpl. RECORDING
 * polls the model at an interval built from two task arguments and posts each result through
 * CurveChartTestEvent.
 */
package com.privobex.core.app.framework.mvp.presenter;

import android.util.Log;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCurveChartTestPresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDynamicTestCurveChartPresenterImpl;

import io.reactivex.Observable;

public class HYDynamicTestCurveChartPresenterImpl extends DefaultDynamicTestCurveChartPresenterImpl {
    @Override
    protected void onCreateTask() {
        restartableFirst(DefaultCurveChartTestPresenterImpl.TaskEnums.START.ordinal(),
                objects -> Observable.create(emitter -> $model().start(emitter::onNext)),
                (view, model) -> {
                    // Progress is dismissed before the result is checked, so it is hidden on
                    // failure too.
                    getUiHelper().dismissProgress();
                    boolean successful = model.isSuccessful();
                    if (successful) {
                        // A successful start carries message type Null, while a failure is marked
                        // Toast.
                        model.setMessageType(DataModel.MessageType.Null);
                    } else {
                        model.setMessageType(DataModel.MessageType.Toast);
                    }
                    view.onUpdateDataModel(model);
                    if (successful) {
                        model.getDynamicInfoEntity();
                        // Only an explicit true takes the recording branch. A null value, where
                        // nothing was saved, goes to the monitoring branch just like false.
                        Boolean checkStop = PreferenceSettings.getInstance().obtainTargetInfo("checkStop", Boolean.class);
                        if (checkStop != null && checkStop==true) {//停机动态测试，技师版开始记录监测
                            // Only Technician clients start recording here. Any other client type
                            // does nothing in this branch.
                            if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Technician) {
                                startRecord();
                                Log.d("test", "开始记录监测");
                            }
                        } else {//获取到报文就会进入参数监测

                            // The screen route is chosen from the controller's monitor type. A
                            // null controller, null type or any other type opens nothing.
                            if (controller != null&&controller.getParameterMonitorType()!=null) {
                                switch (controller.getParameterMonitorType()) {
                                    case DynamicTesting:
                                        //进入参数监测界面
                                        RouterWrapper.startActivity(getContext(), "detection$diagnosis$dynamic_test_monitor");
                                        break;
                                    case GeneralMonitoring:
                                        //进入参数监测界面
                                        RouterWrapper.startActivity(getContext(), "detection$diagnosis$parameter_test_monitor");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                });

        restartableFirst(DefaultCurveChartTestPresenterImpl.TaskEnums.STOP.ordinal(),
                objects -> Observable.create(emitter -> $model().stop(emitter::onNext)),
                (view, model) -> {
                    boolean successful = model.isSuccessful();
                    if (successful) {
                        model.setMessageType(DataModel.MessageType.Null);
                    } else {
                        model.setMessageType(DataModel.MessageType.Toast);
                    }
                    view.onUpdateDataModel(model);
                    if (successful) {
                        Boolean checkStop = PreferenceSettings.getInstance().obtainTargetInfo("checkStop", Boolean.class);
                        // Unlike START, a null value here counts as neither branch: only an
                        // explicit false triggers onPrepareReturn.
                        if (checkStop != null&&checkStop==false) {
                            view.onPrepareReturn();
                        }
                    }
                });
        // Each argument goes through String.valueOf and then Long.parseLong, so Integer, Long or
        // numeric String values all work. A non-numeric value throws NumberFormatException.
        restartable(DefaultCurveChartTestPresenterImpl.TaskEnums.RECORDING.ordinal(),
                objects -> ObservableHelper.interval(Long.parseLong(String.valueOf(objects[0])),
                        Long.parseLong(String.valueOf(objects[1])))
                        .subscribe(v -> {
                                    // Each interval tick asks the model to record, and the
                                    // resulting model is posted on the recording event.
                                    $model().recording(model ->
                                            CurveChartTestEvent.recording()
                                                    .post(model));
                                }
                        ));
    }
}
