package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

/**
 * Events of the detection home page. None carries a value. The bus name is the class name plus
 * the Type constant.
 */
public class DetectionVehicleHomeEvent extends BaseEventImpl<Void> {

    public DetectionVehicleHomeEvent(Type type) {
        super(DetectionVehicleHomeEvent.class.getSimpleName() + "." + type.name());
    }

    public static DetectionVehicleHomeEvent config() {
        return new DetectionVehicleHomeEvent(Type.CONFIG);
    }

    public static DetectionVehicleHomeEvent disconnect() {
        return new DetectionVehicleHomeEvent(Type.DISCONNECT);
    }

    public static DetectionVehicleHomeEvent finish() {
        return new DetectionVehicleHomeEvent(Type.FINISH);
    }

    public enum Type {
        CONFIG,
        DISCONNECT,
        FINISH
    }
}
