package com.zendador.cloud.platform.strategy.core.framework.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;

import org.junit.Test;

import java.util.Arrays;

public class EcuSupportFunctionFixFuncTest {

    private static DiagnoseEcuInfoCompat target(String support) {
        EcuInfoEntity ecu = new EcuInfoEntity();
        ecu.support = support;
        return DiagnoseEcuInfoCompat.create(ecu, new EcuProtocolEntity());
    }

    @Test
    public void supportTextBecomesKnownFunctionNames() throws Exception {
        EcuSupportFunctionFixFunc func = new EcuSupportFunctionFixFunc();
        assertEquals(Arrays.asList("dtc", "basic", "eolOffline"),
                func.apply(target(" DTC,basic,,foo,none,EOLOFFLINE ")));
        assertTrue(func.apply(target(null)).isEmpty());
    }
}
