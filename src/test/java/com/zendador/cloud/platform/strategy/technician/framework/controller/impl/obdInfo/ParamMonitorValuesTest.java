package com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParamMonitorValuesTest {

    @Test
    public void completeOnlyWhenEveryAddedSidHasAValue() {
        ParamMonitorValues values = new ParamMonitorValues();
        values.add(1);
        values.add(2);
        values.update(1, "650");
        values.update(9, "ignored");
        assertFalse(values.getAsBoolean());
        assertNull(values.get(9));

        values.update(2, "90");
        assertTrue(values.getAsBoolean());

        values.clear();
        values.add(3);
        assertFalse(values.getAsBoolean());
    }

    @Test
    public void singleReadKeepsFirstValueWhileLoopTakesLatest() {
        ParamMonitorValues values = new ParamMonitorValues();
        values.setSingle(true);
        values.add(1);
        values.update(1, "650");
        values.update(1, "700");
        assertEquals("650", values.get(1));

        values.setSingle(false);
        values.update(1, "700");
        assertEquals("700", values.get(1));
    }
}
