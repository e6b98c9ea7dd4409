/*
 * Reconnects the ECU for the CAN bus screen: reconnectEcu starts a task that wraps the model's
 * callback-based reconnect in an Observable and passes the result to the view.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCanBusFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultCanBusModelImpl;

import io.reactivex.Observable;

public class DefaultCanBusPresenterImpl extends DefaultPresenter<IDefaultCanBusFunction.View, IDefaultCanBusFunction.Model, CanBusDataModel>
                                        implements IDefaultCanBusFunction.Presenter {

    @Override
    protected IDefaultCanBusFunction.Model onCreateModel(Context context) {
        return new DefaultCanBusModelImpl(context);
    }

    public enum TaskEnums {
        RECONNECT_ECU
    }

    @Override
    protected void onCreateTask() {
        // The emitter forwards each result but never calls onComplete, so the observable stays
        // open after a result.
        restartableFirst(TaskEnums.RECONNECT_ECU.ordinal(), os -> Observable.create( e ->
                $model().reconnectEcu( o -> e.onNext(o) )
            ), (v, o) ->{
            boolean isSuccessful = o.isSuccessful();

            // The view gets the data model whether or not reconnection worked; only success also
            // triggers onReconnectedEcu.
            v.onUpdateDataModel(o);
            if( isSuccessful ){
                v.onReconnectedEcu();
            }
        } );
    }

    @Override
    public void reconnectEcu() {
        start(TaskEnums.RECONNECT_ECU.ordinal());
    }
}
