/*
 * Loads vehicle information for the home screen through the injected car-box controller, and
 * records series and model choices on the model's CarBoxDataModel. loadData subscribes to the
 * controller's vehicle-info stream and passes each mapped result to the caller's consumer. On
 * failure it passes the object from getDataModel instead. selectSeries and selectModel each write
 * one field onto that object and emit it. Successful loads therefore deliver whatever instances
 * the mapped stream produces, while selections and errors are reported on the getDataModel object.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.VehicleEcuSelectNodeFunc;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultVehicleHomeFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.observers.DisposableObserver;

public class DefaultVehicleHomeModelImpl
        extends DefaultModel<CarBoxDataModel>
        implements IDefaultVehicleHomeFunction.Model {

    /**
     * Filled in by the injection framework under the name carBoxController; the constructor never
     * assigns it, and getController returns it as is.
     */
    @ControllerInject(name = "carBoxController")
    protected RmiCarBoxController controller;

    public DefaultVehicleHomeModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiCarBoxController getController() {
        return controller;
    }

    @Override
    public void loadData(ExecuteConsumer<CarBoxDataModel> consumer) {
        // Each result is mapped through VehicleEcuSelectNodeFunc before it reaches the consumer.
        // A failed load reaches it as the shared model marked unsuccessful, with the error's
        // message.
        getController().getVehicleInfos().transform(upstream -> upstream.map(new VehicleEcuSelectNodeFunc())).execute(
                new DisposableObserver<CarBoxDataModel>() {
                    @Override
                    public void onNext(CarBoxDataModel dataModel) {
                        // A consumer exception is caught and printed here, so it stays inside this
                        // callback.
                        try {
                            consumer.accept(dataModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The error flag and message are written onto the getDataModel object
                        // itself, so they remain set on it after this call.
                        getDataModel().setSuccessful(false);
                        getDataModel().setMessage(e.getMessage());
                        try {
                            consumer.accept(getDataModel());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    // Completion is ignored; the consumer hears only about results and errors.
                    @Override
                    public void onComplete() {
                    }
                }
        );
    }


    @Override
    public void selectSeries(String series, ExecuteConsumer<CarBoxDataModel> consumer) {
        DataModelObservable.<CarBoxDataModel>put(emitter -> {
            // The series is written onto the getDataModel object, and that object is emitted, so
            // the consumer receives it with the series already set and the model field untouched.
            getDataModel().setSeries(series);
            emitter.onNext(getDataModel());
        }).execute(consumer::accept);
    }

    @Override
    public void selectModel(String model, ExecuteConsumer<CarBoxDataModel> consumer) {
        DataModelObservable.<CarBoxDataModel>put(emitter -> {
            // Same pattern as selectSeries, but for the model; any series already stored on the
            // object is left as it was.
            getDataModel().setModel(model);
            emitter.onNext(getDataModel());
        }).execute(consumer::accept);
    }
}
