package com.zendador.cloud.platform.strategy.core.detection.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The detection functions an ECU can support, each with the name that ECU infos list them by in
 * their comma separated "support" and "needRestartFunction" texts (e.g. "basic,dtc,ini"), and
 * that role permissions name as their module.
 */
public enum PowerType {
    EngineCar("basic"),
    DtcCode("dtc"),
    Ini("ini"),
    ParameterTest("parameter"),
    DynamicTest("dynamic"),
    QrIQa("code"),
    Can("can"),
    Eol("eol"),
    EolOffline("eolOffline"),
    EolRemote("eolRemote"),
    HistoryData("custom"),
    NONE("none");

    private final String powerName;

    PowerType(String powerName) {
        this.powerName = powerName;
    }

    public String getPowerName() {
        return powerName;
    }

    /**
     * The type of the given name (any case), or null for an unknown name.
     */
    public static PowerType valueOfType(String powerName) {
        if (powerName != null) {
            String text = powerName.trim();
            for (PowerType type : values()) {
                if (type.powerName.equalsIgnoreCase(text)) {
                    return type;
                }
            }
        }
        return null;
    }

    /**
     * The names of every function, in declaration order; NONE is left out.
     */
    public static List<String> getPowerNames() {
        List<String> names = new ArrayList<>();
        for (PowerType type : values()) {
            if (type != NONE) {
                names.add(type.powerName);
            }
        }
        return names;
    }
}
