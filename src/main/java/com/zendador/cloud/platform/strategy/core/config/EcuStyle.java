package com.zendador.cloud.platform.strategy.core.config;

/**
 * The ECU maker, from the ECU info's style code: "1" Bosch, "2" Delphi, "3" DENSO. Code info
 * files are laid out per maker.
 */
public enum EcuStyle {
    Bosch("1"),
    Delphi("2"),
    DENSO("3"),
    NONE("0");

    private final String code;

    EcuStyle(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Takes the style code or the maker's name (any case); anything else, null included, gives
     * NONE.
     */
    public static EcuStyle parseStyle(String style) {
        if (style != null) {
            String text = style.trim();
            for (EcuStyle value : values()) {
                if (value.code.equals(text) || value.name().equalsIgnoreCase(text)) {
                    return value;
                }
            }
        }
        return NONE;
    }
}
