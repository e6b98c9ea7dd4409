package com.zendador.cloud.platform.sdk.carbox.protocol.config;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

/**
 * Kind of a dynamic test, given by the test's mode code. Codes the app has no special handling
 * for (self learning included) are Other.
 */
public enum DynamicTestType {
    Startup("qidong"),
    Actuator("zhixingqi"),
    Mileage("licheng"),
    DPF("dpf"),
    CylinderDeactivation("qigangxiumian"),
    Memory("jiyi"),
    SolenoidValve("diancifa"),
    Other(null);

    private final String modeCode;

    DynamicTestType(String modeCode) {
        this.modeCode = modeCode;
    }

    /**
     * Case and surrounding blanks are ignored. Null or unknown codes give Other.
     */
    public static DynamicTestType parseModeCode(String modeCode) {
        if (modeCode == null) {
            return Other;
        }
        String code = modeCode.trim();
        for (DynamicTestType type : values()) {
            if (type.modeCode != null && type.modeCode.equalsIgnoreCase(code)) {
                return type;
            }
        }
        return Other;
    }

    /**
     * A null entity gives Other.
     */
    public static DynamicTestType parseDynamicInfoEntity(DynamicInfoEntity entity) {
        return entity == null ? Other : parseModeCode(entity.modeCode);
    }
}
