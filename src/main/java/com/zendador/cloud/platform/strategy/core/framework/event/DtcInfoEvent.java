package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Requests to read or clear the DTCs of one type. The bus name is the class name plus the Type
 * constant.
 */
public class DtcInfoEvent extends BaseEventImpl<DtcType> {

    public DtcInfoEvent(Type type) {
        super(DtcInfoEvent.class.getSimpleName() + "." + type.name());
    }

    public static DtcInfoEvent readDtcInfo() {
        return new DtcInfoEvent(Type.READ_DTC_INFO);
    }

    public static DtcInfoEvent clearDtcInfo() {
        return new DtcInfoEvent(Type.CLEAR_DTC_INFO);
    }

    public enum Type {
        READ_DTC_INFO,
        CLEAR_DTC_INFO
    }
}
