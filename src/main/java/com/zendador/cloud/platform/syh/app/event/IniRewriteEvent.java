/*
 * Event named by its Type constant; since WRITE_SUCCESS is the only constant, every instance
 * carries that one name.
 */
package com.zendador.cloud.platform.syh.app.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class IniRewriteEvent extends BaseEventImpl {

    public IniRewriteEvent(Type type) {
        super(type.name());
    }

    public static IniRewriteEvent create(Type type){
        return new IniRewriteEvent(type);
    }

    public enum Type{
        WRITE_SUCCESS
    }
}
