package com.zendador.cloud.platform.sdk.carbox.core.functions;

import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

/**
 * Prepares the box's dynamic test list for the test views: every test gets a parameter list (empty
 * when the box sent none), and a parameter the box sent without a value starts at its default,
 * the first option for option styles and the lower bound for digital ones. The result is changed
 * in place and returned.
 */
public class DynamicTestInfoFunc implements Function<DynamicTestInfoJsonResult, DynamicTestInfoJsonResult> {

    @Override
    public DynamicTestInfoJsonResult apply(DynamicTestInfoJsonResult result) {
        if (result == null || result.infos == null) {
            return result;
        }
        for (DynamicInfoEntity info : result.infos) {
            if (info.dynamicParameterInfos == null) {
                info.dynamicParameterInfos = new ArrayList<>();
            }
            for (DynamicParameterInfoEntity parameter : info.dynamicParameterInfos) {
                if (parameter.value == null || parameter.value.trim().isEmpty()) {
                    parameter.value = defaultValue(parameter);
                }
            }
        }
        return result;
    }

    private static String defaultValue(DynamicParameterInfoEntity parameter) {
        ItemStyleType style = parameter.getItemStyleType();
        boolean optionStyle = style == ItemStyleType.SWITCH
                || style == ItemStyleType.OPTION
                || style == ItemStyleType.SWITCH_VALUE;
        if (optionStyle && parameter.content != null && !parameter.content.isEmpty()) {
            return parameter.content.get(0).value;
        }
        if (style == ItemStyleType.DIGITAL && parameter.minValue != null) {
            return parameter.minValue;
        }
        return parameter.value;
    }
}
