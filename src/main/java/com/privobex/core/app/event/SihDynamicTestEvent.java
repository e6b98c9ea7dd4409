/*
 * Builds events whose name is one of the Type constants' names, so a listener can tell them apart
 * by that string. Each static factory fixes both the constant and the payload type. The
 * after-calibration parameter event carries a CalibrationAfterParamBean, and the other three carry
 * Void.
 */
package com.privobex.core.app.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.privobex.core.app.bean.CalibrationAfterParamBean;

public class SihDynamicTestEvent<T> extends BaseEventImpl<T> {

    /**
     * The event name is the constant's name(), so renaming an enum constant changes the string
     * that listeners receive.
     */
    public SihDynamicTestEvent(Type type) {
        super(type.name());
    }

    public static SihDynamicTestEvent<CalibrationAfterParamBean> showAfterParamInfo() {
        return new SihDynamicTestEvent<>(Type.SHOW_CALIBRATION_AFTER_PARAM_INFO);
    }

    public static SihDynamicTestEvent<Void> dismiss() {
        return new SihDynamicTestEvent<>(Type.DISMISS);
    }

    public static SihDynamicTestEvent<Void> stop() {
        return new SihDynamicTestEvent<>(Type.STOP);
    }

    public static SihDynamicTestEvent<Void> stopGetNotification(){
        return new SihDynamicTestEvent<>(Type.STOP_GET_NOTIFICATION);
    }

    public enum Type {
        SHOW_CALIBRATION_AFTER_PARAM_INFO,
        DISMISS,
        STOP,
        STOP_GET_NOTIFICATION
    }
}
