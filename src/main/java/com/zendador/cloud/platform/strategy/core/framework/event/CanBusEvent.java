package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;

import java.util.List;

/**
 * Events of the CAN bus screen: channel open and close, tab and pause switches, and the parsed
 * frames handed to the raw and DBC pages. The bus name is the class name plus the Type constant.
 */
public class CanBusEvent<T> extends BaseEventImpl<T> {

    public CanBusEvent(Type type) {
        super(CanBusEvent.class.getSimpleName() + "." + type.name());
    }

    /**
     * Carries the channel index and baud of the channel to open.
     */
    public static CanBusEvent<CanBusDataModel> openCanChannel() {
        return new CanBusEvent<>(Type.OPEN_CAN_CHANNEL);
    }

    public static CanBusEvent<Void> closeCanChannel() {
        return new CanBusEvent<>(Type.CLOSE_CAN_CHANNEL);
    }

    /**
     * Carries the index of the tab to show.
     */
    public static CanBusEvent<Integer> changeTab() {
        return new CanBusEvent<>(Type.CHANGE_TAB);
    }

    /**
     * true pauses the display of new frames, false resumes it.
     */
    public static CanBusEvent<Boolean> pauseDisplay() {
        return new CanBusEvent<>(Type.PAUSE_DISPLAY);
    }

    /**
     * Carries the absolute path of the DBC file to load.
     */
    public static CanBusEvent<String> selectDbcFile() {
        return new CanBusEvent<>(Type.SELECT_DBC_FILE);
    }

    public static CanBusEvent<List<CanMonitorInfoEntity>> displayCan() {
        return new CanBusEvent<>(Type.DISPLAY_CAN);
    }

    public static CanBusEvent<List<CanDbcDataInfoEntity>> displayDbc() {
        return new CanBusEvent<>(Type.DISPLAY_DBC);
    }

    public static CanBusEvent<Void> dataClear() {
        return new CanBusEvent<>(Type.DATA_CLEAR);
    }

    /**
     * Carries the number of lines or groups now shown.
     */
    public static CanBusEvent<Integer> dataTotalNumber() {
        return new CanBusEvent<>(Type.DATA_TOTAL_NUMBER);
    }

    /**
     * true merges new frames into the shown list, false appends them.
     */
    public static CanBusEvent<Boolean> dataLooped() {
        return new CanBusEvent<>(Type.DATA_LOOPED);
    }

    public enum Type {
        OPEN_CAN_CHANNEL,
        CLOSE_CAN_CHANNEL,
        CHANGE_TAB,
        PAUSE_DISPLAY,
        SELECT_DBC_FILE,
        DISPLAY_CAN,
        DISPLAY_DBC,
        DATA_CLEAR,
        DATA_TOTAL_NUMBER,
        DATA_LOOPED
    }
}
