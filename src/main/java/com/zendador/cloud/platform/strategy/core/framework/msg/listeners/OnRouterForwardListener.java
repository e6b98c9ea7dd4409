package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;

import java.util.List;

/**
 * Receives a forward to another page, with the router data model naming it.
 */
public abstract class OnRouterForwardListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onForward(obtainParameter(args, 0, RouterDataModel.class));
    }

    public abstract void onForward(RouterDataModel dataModel);
}
