/*
 * Adapts a raw bridge message to a typed callback: accept reads argument 0 as a
 * SihHistoryDataModel through obtainParameter and hands it to onReadHistoryData.
 */
package com.privobex.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.privobex.core.app.framework.datamodel.SihHistoryDataModel;

import java.util.List;

public abstract class OnReadHistoryDataListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onReadHistoryData(obtainParameter(args,0,SihHistoryDataModel.class));
    }
    protected abstract void onReadHistoryData( SihHistoryDataModel model);

}
