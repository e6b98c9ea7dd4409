package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Fault code categories an ECU reports, named by the letters the ECU's dtc style lists. Type D is
 * read as freeze frames. NONE stands for "no type".
 */
public enum DtcType {
    NONE("", "None"),
    A("A", "DTC type A"),
    B("B", "DTC type B"),
    C("C", "DTC type C"),
    D("D", "DTC type D (freeze frame)"),
    E("E", "DTC type E"),
    F("F", "DTC type F"),
    G("G", "DTC type G"),
    H("H", "DTC type H"),
    I("I", "DTC type I"),
    J("J", "DTC type J"),
    K("K", "DTC type K"),
    L("L", "DTC type L"),
    M("M", "DTC type M"),
    N("N", "DTC type N"),
    O("O", "DTC type O"),
    P("P", "DTC type P"),
    Q("Q", "DTC type Q");

    private final String typeName;
    private final String description;

    DtcType(String typeName, String description) {
        this.typeName = typeName;
        this.description = description;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Case and surrounding blanks are ignored, e.g. " a" gives A. Null, blank or unknown names
     * give NONE.
     */
    public static DtcType valueOfTypeName(String typeName) {
        if (typeName == null || typeName.trim().isEmpty()) {
            return NONE;
        }
        String name = typeName.trim();
        for (DtcType type : values()) {
            if (type.typeName.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return NONE;
    }
}
