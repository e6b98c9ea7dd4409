package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

/**
 * Events of the curve chart test pages (parameter and dynamic test). The bus name is the class
 * name plus the Type constant.
 */
public class CurveChartTestEvent<T> extends BaseEventImpl<T> {

    public CurveChartTestEvent(Type type) {
        super(CurveChartTestEvent.class.getSimpleName() + "." + type.name());
    }

    public static CurveChartTestEvent<Void> start() {
        return new CurveChartTestEvent<>(Type.START);
    }

    /**
     * Carries one round of monitored values.
     */
    public static CurveChartTestEvent<ParameterMonitorDataModel> recording() {
        return new CurveChartTestEvent<>(Type.RECORDING);
    }

    /**
     * Carries the index of the tab to show.
     */
    public static CurveChartTestEvent<Integer> changeTab() {
        return new CurveChartTestEvent<>(Type.CHANGE_TAB);
    }

    public static CurveChartTestEvent<Void> prepareReturn() {
        return new CurveChartTestEvent<>(Type.PREPARE_RETURN);
    }

    public static CurveChartTestEvent<Void> finish() {
        return new CurveChartTestEvent<>(Type.FINISH);
    }

    public enum Type {
        START,
        RECORDING,
        CHANGE_TAB,
        PREPARE_RETURN,
        FINISH
    }
}
