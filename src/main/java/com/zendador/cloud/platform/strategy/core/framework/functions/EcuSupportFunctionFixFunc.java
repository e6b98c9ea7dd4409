package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the comma separated support text of the target ECU into the list of function names it
 * supports. Names are trimmed and given in the spelling of their PowerType, in their original
 * order; blank entries, unknown names and "none" are left out. For example " DTC,basic,,foo"
 * gives ["dtc", "basic"].
 */
public class EcuSupportFunctionFixFunc implements Function<DiagnoseEcuInfoCompat, List<String>> {

    @Override
    public List<String> apply(DiagnoseEcuInfoCompat ecuInfo) {
        List<String> functionNames = new ArrayList<>();
        String support = ecuInfo.getSupport();
        if (support == null) {
            return functionNames;
        }
        for (String name : support.split(",")) {
            PowerType type = PowerType.valueOfType(name);
            if (type != null && type != PowerType.NONE) {
                functionNames.add(type.getPowerName());
            }
        }
        return functionNames;
    }
}
