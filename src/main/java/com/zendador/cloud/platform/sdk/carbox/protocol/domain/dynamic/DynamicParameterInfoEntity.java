package com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One parameter of a dynamic test: its value and bounds as text, its input style and, for
 * multi-state styles, the options.
 */
public class DynamicParameterInfoEntity implements Serializable {

    public Integer sid;
    public String name;
    public String value;
    public String maxValue;
    public String minValue;
    public String unitName;
    public int style;
    public List<ContentEntity> content;

    public ItemStyleType getItemStyleType() {
        return ItemStyleType.parseStyle(style);
    }
}
