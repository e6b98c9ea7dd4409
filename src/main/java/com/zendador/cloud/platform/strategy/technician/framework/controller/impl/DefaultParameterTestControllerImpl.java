/*
 * Drives a parameter test on top of the curve-chart test controller base. start and stop each take
 * the superclass's observable and add a step that notifies the shared delegate. They then send a
 * matching start or stop message, built from the data model, over the remote conversation.
 * recording passes each monitor data model to the delegate on its way through, and getDelegate
 * returns that same delegate instance.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultParameterTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(ParameterTestDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
@Controller(
     name      = "parameterTestController"
)
public class DefaultParameterTestControllerImpl
        extends AbstractCurveChartTestControllerImpl<ParameterTestDataModel>
        implements RmiParameterTestController {

    /**
     * Built once with a back-reference to this controller. start, stop and recording all notify
     * this one instance, and getDelegate returns it, so replacing it changes where every
     * notification goes.
     */
    protected DefaultParameterTestControllerDelegate delegate = new DefaultParameterTestControllerDelegate(this);

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        // Constant result: no model or state is consulted, so every instance reports general
        // monitoring.
        return ParameterMonitorType.GeneralMonitoring;
    }

    @Override
    public DataModelObservable<ParameterTestDataModel> start() {
        return DataModelObservable.put(super.start()
                .get()
                .doOnNext(result -> {
                    // A failed start is passed on untouched, so the delegate hears only about
                    // starts the superclass reports as successful.
                    if (!result.isSuccessful()) return;
                    // Hands the delegate the value of $model(), not the emitted result object.
                    delegate.acceptStart($model());
                })
            ).transform(new RemoteConversationFunc<ParameterTestDataModel>(){
                @Override
                protected void accept(ParameterTestDataModel model) {
                    // The start message wraps the model in a StartMethod and is built with
                    // withResponse() before it is sent on the remote conversation that
                    // ConversationFactory provides.
                    RemoteMessage message = ConversationFactory
                            .RemoteMessageGenerator
                            .create(new ParameterTestControllerHandler.Methods.StartMethod(model))
                            .withResponse()
                            .get();
                    ConversationFactory
                            .ConversationGenerator
                            .obtainRemote()
                            .get()
                            .send(message);
                }
            });
    }

    @Override
    public DataModelObservable<ParameterTestDataModel> stop() {
        DataModelObservable<ParameterTestDataModel> observable = super.stop();
        // Both the delegate's stop step and the remote step below are attached through transform
        // calls on the observable returned by super.stop().
        observable.transform(new SupportDataModelFunc<ParameterTestDataModel>() {
            @Override
            protected void accept(ParameterTestDataModel model) {
                delegate.acceptStop();
            }
        });
        return observable.transform(new RemoteConversationFunc<ParameterTestDataModel>() {
            @Override
            protected void accept(ParameterTestDataModel model) {
                // Mirrors the start message but wraps the model in a StopMethod, sent the same
                // way.
                RemoteMessage message = ConversationFactory
                        .RemoteMessageGenerator
                        .create(new ParameterTestControllerHandler.Methods.StopMethod(model))
                        .withResponse()
                        .get();
                ConversationFactory
                        .ConversationGenerator
                        .obtainRemote()
                        .get()
                        .send(message);
            }
        });
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        // Each monitor data model from the superclass recording stream goes to the delegate
        // through acceptRecording.
        return super.recording().transform(new SupportDataModelFunc<ParameterMonitorDataModel>() {
            @Override
            protected void accept(ParameterMonitorDataModel model) {
                delegate.acceptRecording(model);
            }
        });
    }

    @Override
    public ControllerDelegate getDelegate() {
        return delegate;
    }
}
