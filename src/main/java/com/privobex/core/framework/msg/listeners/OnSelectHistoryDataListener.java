/*
 * Adapts a select message by passing the first argument's toString to onSelectHistoryData; an
 * empty argument list or a null first argument throws.
 */
package com.privobex.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;

import java.util.List;

public abstract class OnSelectHistoryDataListener  extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        onSelectHistoryData(args.get(0).toString());
    }
    protected abstract void onSelectHistoryData( String name);



}
