package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.stitch.EcuConnectionInfoEntity;

/**
 * Events of the ECU connect pages. The bus name is the class name plus the Type constant.
 */
public class EcuConnectEvent extends BaseEventImpl<EcuConnectionInfoEntity> {

    public EcuConnectEvent(Type type) {
        super(EcuConnectEvent.class.getSimpleName() + "." + type.name());
    }

    /**
     * Carries a saved connection to open on the standard connection page.
     */
    public static EcuConnectEvent jumpEcuStandardConnection() {
        return new EcuConnectEvent(Type.JUMP_ECU_STANDARD_CONNECTION);
    }

    public enum Type {
        JUMP_ECU_STANDARD_CONNECTION
    }
}
