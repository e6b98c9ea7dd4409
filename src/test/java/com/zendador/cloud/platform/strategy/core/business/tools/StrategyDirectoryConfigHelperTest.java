package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StrategyDirectoryConfigHelperTest {

    @Test
    public void ecuPathNameJoinsTheSetPartsSafely() {
        EcuInfoEntity ecu = new EcuInfoEntity();
        ecu.ecuSeries = "EDC17";
        ecu.ecuModel = "C81/2.0";
        ecu.ecuName = " ";

        assertEquals("EDC17_C81-2-0", StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(DiagnoseEcuInfoCompat.create(ecu, null)));
        assertEquals("unknown", StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(null));
        assertEquals("unknown", StrategyDirectoryConfigHelper.generateDiagnoseEcuPathName(DiagnoseEcuInfoCompat.create(new EcuInfoEntity(), null)));
    }

    @Test
    public void taskCodesAreDistinctAndFileSafe() {
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            codes.add(TaskCodeGenerator.createTaskCode());
        }
        String order = TaskCodeGenerator.createOrderNumber();

        assertEquals(200, codes.size());
        assertTrue(order, order.matches("WO\\d{20}"));
        assertTrue(codes.iterator().next().matches("TK\\d{20}"));
    }
}
