package com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One INI (configuration) item of an ECU. Bounds are text: for DIGITAL items the value range,
 * for STRING items the length range. Items above the user's security level are not writable.
 */
public class IniInfoEntity implements Serializable {

    public int sid;
    public int index;
    public String did;
    public String classify;
    public String code;
    public String name;
    public String value;
    public String unitName;
    public int style;
    public String maxValue;
    public String minValue;
    public int securityLevel;
    public boolean cannotWrite;
    public List<ContentEntity> content;

    /**
     * The name with the unit in brackets, e.g. "Speed limit(km/h)"; just the name when there is no
     * unit.
     */
    public String getNameByUnit() {
        if (unitName == null || unitName.trim().isEmpty()) {
            return name;
        }
        return name + "(" + unitName + ")";
    }

    public boolean isCannotWrite() {
        return cannotWrite;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }
}
