/*
 * Drives a curve-chart test by wrapping the controller's start, stop and recording calls. Each
 * call runs the controller operation's blocking execute() inside a DataModelObservable and emits
 * its single result to the given consumer. The controller comes from the constructor rather than
 * from injection, and the class is generic over the test data model type.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCurveChartTestFunction;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class DefaultCurveChartTestModelImpl<DM extends DefaultTestDataModel> extends DefaultModel<DM> implements IDefaultCurveChartTestFunction.Model<DM> {

    /**
     * Set once by the constructor and shared by all three operations; a null value only fails when
     * one of them is subscribed.
     */
    protected RmiCurveChartTestController<DM> controller;

    public DefaultCurveChartTestModelImpl(Context context, RmiCurveChartTestController<DM> controller){
        super(context);
        this.controller = controller;
    }

    @Override
    public RmiCurveChartTestController<DM> getController() {
        return controller;
    }

    @Override
    public DM initDataModel() {
        // Returns the base model's data model, not one obtained from the controller.
        return super.getDataModel();
    }

    @Override
    public void start(ExecuteConsumer<DM> consumer) {
        DataModelObservable.<DM>put(new ObservableOnSubscribe<DM>() {
            @Override
            public void subscribe(ObservableEmitter<DM> emitter) throws Exception {
                // Emits exactly one item and never calls onComplete. An exception from execute()
                // is thrown out of subscribe, which RxJava routes to the error path instead of to
                // the consumer.
                emitter.onNext(controller.start().execute());
            }
        }).execute(consumer);
    }

    @Override
    public void stop(ExecuteConsumer<DM> consumer) {
        DataModelObservable.<DM>put(new ObservableOnSubscribe<DM>() {
            @Override
            public void subscribe(ObservableEmitter<DM> emitter) throws Exception {
                emitter.onNext(controller.stop().execute());
            }
        }).execute(consumer);
    }

    @Override
    public void recording(ExecuteConsumer<ParameterMonitorDataModel> consumer) {
        // Recording emits a ParameterMonitorDataModel rather than DM, so its consumer is typed
        // separately.
        DataModelObservable.<ParameterMonitorDataModel>put(new ObservableOnSubscribe<ParameterMonitorDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ParameterMonitorDataModel> emitter) throws Exception {
                emitter.onNext(controller.recording().execute());
            }
        }).execute(consumer);
    }

}
