package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Forwards a screen by its router name: the caller opens the emitted model's router name on this
 * device, and during a remote session the same router name is sent to the other side, which opens
 * it there.
 */
@RequiresDataModel(RouterDataModel.class)
@Controller(name = "routerController")
public class DefaultRouterControllerImpl extends DefaultController<RouterDataModel> implements RmiRouterController {

    @Override
    public DataModelObservable<RouterDataModel> forward(String routerName) {
        return DataModelObservable.<RouterDataModel>put(emitter -> {
            RouterDataModel model = $model();
            model.setRouterName(routerName);
            model.setSuccessful(routerName != null && !routerName.isEmpty());
            model.setMessageType(DataModel.MessageType.Null);
            emitter.onNext(model);
        }).transform(new RemoteConversationFunc<RouterDataModel>() {
            @Override
            protected void accept(RouterDataModel model) {
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(new RouterControllerHandler.Methods.ForwardMethod(model))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
            }
        });
    }
}
