package com.zendador.cloud.platform.strategy.core.detection.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the function lists of ECU infos.
 */
public class PowerTypeHelper {

    private PowerTypeHelper() {
    }

    /**
     * The function names of an ECU's "needRestartFunction" text (comma separated, e.g.
     * "ini,eol"), trimmed and without blanks: after writing these the ECU must be restarted.
     * Null or empty text gives an empty list.
     */
    public static List<String> getNeedRestartPowerTypes(String needRestartFunction) {
        List<String> names = new ArrayList<>();
        if (needRestartFunction != null) {
            for (String name : needRestartFunction.split(",")) {
                String trimmed = name.trim();
                if (!trimmed.isEmpty()) {
                    names.add(trimmed);
                }
            }
        }
        return names;
    }
}
