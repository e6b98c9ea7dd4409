/*
 * Builds String-payload events for ECU and vehicle selection steps, each named after one Type
 * constant. create is a static shorthand for the public constructor.
 */
package com.zendador.cloud.platform.strategy.technician.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class EcuSelectEvent extends BaseEventImpl<String> {

    public EcuSelectEvent(Type type) {
        super(type.name());
    }

    public static EcuSelectEvent create(Type type){
        return new EcuSelectEvent(type);
    }

    public enum Type{
        SELECT_ECU_SERIES,
        SELECT_ECU_MODEL,
        SELECT_ECU_PROTOCOL,

        SELECT_VEHICLE_SERIES, //选择车系事件

        SELECT_VEHICLE_MODEL,  //选择车型事件
        SELECT_VEHICLE_CONFIG, //选择车辆配置
        SELECT_VEHICLE_PROTOCOL,//选择车辆协议
    }
}
