package com.zendador.cloud.platform.strategy.core.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A monitored CAN frame decoded with the loaded DBC: the frame (id, time, data), the DBC message
 * it matched and the values of that message's signals.
 */
public class CanDbcDataInfoEntity {

    public String canId;
    public String time;
    public String canData;
    /**
     * The DBC message's name; null when the id is not in the DBC.
     */
    public String messageName;
    public List<Signal> signals = new ArrayList<>();

    /**
     * One decoded signal: its name, the physical value as text and its unit.
     */
    public static class Signal {
        public String name;
        public String value;
        public String unit;

        public Signal() {
        }

        public Signal(String name, String value, String unit) {
            this.name = name;
            this.value = value;
            this.unit = unit;
        }
    }
}
