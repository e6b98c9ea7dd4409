package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Input style of an INI, parameter or dynamic test item, as the integer "style" of the box's
 * JSON. Styles above STRING carry a list of content options.
 */
public enum ItemStyleType {
    NONE(-1),
    DIGITAL(0),
    STRING(1),
    SWITCH(2),
    OPTION(3),
    SWITCH_VALUE(4);

    private final int style;

    ItemStyleType(int style) {
        this.style = style;
    }

    /**
     * A style the app does not know gives NONE.
     */
    public static ItemStyleType parseStyle(int style) {
        for (ItemStyleType type : values()) {
            if (type.style == style) {
                return type;
            }
        }
        return NONE;
    }
}
