package com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A data stream parameter the box can monitor. Multi-state parameters carry options that map
 * raw values to display texts. consultvalue is the reference value a monitored value is checked
 * against; statusLight marks parameters shown as a status light.
 */
public class ParameterInfoEntity implements Serializable {

    public Integer sid;
    public int index;
    public String did;
    public String classify;
    public String name;
    public String value;
    public String unitName;
    public int style;
    public int consultvalue;
    public boolean statusLight;
    public List<ContentEntity> content;

    public ItemStyleType getItemStyleType() {
        return ItemStyleType.parseStyle(style);
    }

    /**
     * True for the styles whose values are options: SWITCH, OPTION and SWITCH_VALUE.
     */
    public boolean isMultipleStyle() {
        ItemStyleType type = getItemStyleType();
        return type == ItemStyleType.SWITCH || type == ItemStyleType.OPTION || type == ItemStyleType.SWITCH_VALUE;
    }
}
