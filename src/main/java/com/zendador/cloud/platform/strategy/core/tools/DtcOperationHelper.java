package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Which fault code types an ECU offers, from its DTC style: the type names it reads, comma
 * separated (e.g. "A,D,E"). Every listed type can be read; all but D, the freeze frame type, can
 * also be cleared.
 */
public class DtcOperationHelper {

    private DtcOperationHelper() {
    }

    /**
     * The listed types in order, without unknown names and repeats; empty for a null or blank
     * style.
     */
    public static List<DtcType> getReadDtcTypes(String dtcStyle) {
        List<DtcType> types = new ArrayList<>();
        if (dtcStyle != null) {
            for (String name : dtcStyle.split(",")) {
                DtcType type = DtcType.valueOfTypeName(name);
                if (type != DtcType.NONE && !types.contains(type)) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    /**
     * The readable types that can be cleared.
     */
    public static List<DtcType> getClearDtcTypes(String dtcStyle) {
        List<DtcType> types = new ArrayList<>();
        for (DtcType type : getReadDtcTypes(dtcStyle)) {
            if (isClearable(type)) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * For each readable type, the clear operations offered while it is shown: clearing that type,
     * or none for the freeze frame type.
     */
    public static Map<DtcType, List<DtcType>> getCurrentDtcActionsMap(String dtcStyle) {
        Map<DtcType, List<DtcType>> actions = new LinkedHashMap<>();
        for (DtcType type : getReadDtcTypes(dtcStyle)) {
            List<DtcType> clear = new ArrayList<>();
            if (isClearable(type)) {
                clear.add(type);
            }
            actions.put(type, clear);
        }
        return actions;
    }

    private static boolean isClearable(DtcType type) {
        return type != DtcType.D;
    }
}
