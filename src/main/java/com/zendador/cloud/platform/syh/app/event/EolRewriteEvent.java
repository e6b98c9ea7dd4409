/*
 * Event whose event name is the name of its Type constant, so DOWNLOAD_SUCCESS is the string that
 * receivers see.
 */
package com.zendador.cloud.platform.syh.app.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class EolRewriteEvent extends BaseEventImpl {

    public EolRewriteEvent(Type type) {
        super(type.name());
    }

    public static EolRewriteEvent create(Type type){
        return new EolRewriteEvent(type);
    }

    public enum Type{
        DOWNLOAD_SUCCESS,

    }
}
