package com.zendador.cloud.platform.strategy.technician.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MaintenanceScheduleTypeTest {

    @Test
    public void parseReturnsTypeOfOrdinalOrNull() {
        // The menu sends HANDLE_LIST.ordinal() as "target"; the presenter parses it back.
        assertEquals(MaintenanceScheduleType.HANDLE_LIST, MaintenanceScheduleType.parse(MaintenanceScheduleType.HANDLE_LIST.ordinal()));
        assertEquals(MaintenanceScheduleType.CREATE, MaintenanceScheduleType.parse(0));
        // A missing "target" is parsed as -1, which must give null ("Error data.").
        assertNull(MaintenanceScheduleType.parse(-1));
        assertNull(MaintenanceScheduleType.parse(MaintenanceScheduleType.values().length));
    }
}
