package com.zendador.cloud.platform.strategy.core.framework.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import org.junit.Test;

import java.util.Arrays;

public class EcuSelectNodeModelWrapperTest {

    private static EcuProtocolEntity protocol(int id, String name) {
        EcuProtocolEntity protocol = new EcuProtocolEntity();
        protocol.id = id;
        protocol.protocol = name;
        return protocol;
    }

    private static EcuInfoEntity ecu(String series, String model, EcuProtocolEntity... protocols) {
        EcuInfoEntity ecu = new EcuInfoEntity();
        ecu.ecuSeries = series;
        ecu.ecuModel = model;
        ecu.protocols = Arrays.asList(protocols);
        return ecu;
    }

    @Test
    public void treeFollowsTheEcuListAndTheSelectionPicksOneProtocol() throws Exception {
        EcuProtocolEntity can = protocol(1, "CAN");
        EcuProtocolEntity kline = protocol(2, "K-Line");
        EcuInfoEntity edc = ecu("Bosch", "EDC17", can, kline);
        CarBoxDataModel model = new CarBoxDataModel();
        model.setEcuInfos(Arrays.asList(edc, ecu("Bosch", "EDC17", protocol(3, "J1939")), ecu("Delphi", "DCM3")));

        new EcuSelectNodeFunc().apply(model);

        assertEquals(Arrays.asList("Bosch", "Delphi"), model.getSelectNode().getKeys());
        // The second EDC17 entry is a duplicate and is left out.
        assertEquals(Arrays.asList("CAN", "K-Line"),
                model.getSelectNode().getNode("Bosch").getNode("EDC17").getKeys());

        model.getSelectedMap().put("series", "Bosch");
        model.getSelectedMap().put("model", "EDC17");
        model.getSelectedMap().put("protocol", "K-Line");
        EcuInfoEntity picked = EcuSelectNodeModelWrapper.obtainEcuInfo(model);
        assertEquals("EDC17", picked.ecuModel);
        assertEquals(1, picked.protocols.size());
        assertSame(kline, picked.protocols.get(0));
        assertEquals(2, edc.protocols.size());

        // Without a known protocol the ECU comes back unchanged; an unknown model gives null.
        model.getSelectedMap().put("protocol", "none");
        assertSame(edc, EcuSelectNodeModelWrapper.obtainEcuInfo(model));
        model.getSelectedMap().put("model", "EDC7");
        assertNull(EcuSelectNodeModelWrapper.obtainEcuInfo(model));
    }
}
