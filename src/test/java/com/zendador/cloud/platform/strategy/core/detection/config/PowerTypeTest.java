package com.zendador.cloud.platform.strategy.core.detection.config;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PowerTypeTest {

    @Test
    public void namesMatchTheEcuFunctionLists() {
        assertEquals(PowerType.QrIQa, PowerType.valueOfType(" CODE "));
        assertEquals(PowerType.EngineCar, PowerType.valueOfType("basic"));
        assertEquals(PowerType.HistoryData, PowerType.valueOfType("custom"));
        assertNull(PowerType.valueOfType("foo"));
        assertFalse(PowerType.getPowerNames().contains(PowerType.NONE.getPowerName()));

        assertEquals(Arrays.asList("ini", "eol"), PowerTypeHelper.getNeedRestartPowerTypes(" ini, ,eol"));
        assertTrue(PowerTypeHelper.getNeedRestartPowerTypes(null).isEmpty());
    }
}
