package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Carries the view name of a tapped menu item. The bus name is the class name plus the Type
 * constant.
 */
public class ForwardMenuEvent extends BaseEventImpl<String> {

    public ForwardMenuEvent(Type type) {
        super(ForwardMenuEvent.class.getSimpleName() + "." + type.name());
    }

    public static ForwardMenuEvent create(Type type) {
        return new ForwardMenuEvent(type);
    }

    public enum Type {
        MENU_ITEM
    }
}
