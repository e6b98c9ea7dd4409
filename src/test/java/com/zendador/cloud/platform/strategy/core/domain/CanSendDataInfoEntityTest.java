package com.zendador.cloud.platform.strategy.core.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CanSendDataInfoEntityTest {

    @Test
    public void framesConvertForTheBoxAndHashByContent() {
        CanSendDataInfoEntity entity = new CanSendDataInfoEntity();
        entity.setFrameFormat(1);
        entity.setFrameType(0);
        entity.setCanId("18FEF100");
        entity.setCanData("0102030405060708");
        assertEquals(0, entity.order());

        CanMessageInfoEntity info = entity.getCanMessageInfo();
        assertEquals(1, info.frameFormat);
        assertEquals("18FEF100", info.canId);
        assertEquals("0102030405060708", info.canData);

        CanSendDataInfoEntity same = new CanSendDataInfoEntity();
        same.setFrameFormat(1);
        same.setCanId("18FEF100");
        same.setCanData("0102030405060708");
        same.setOrder(3L);
        assertEquals(entity.hashCode(), same.hashCode());
        assertEquals(3, same.order());
    }

    @Test
    public void templateIdsAndSelectionTreeSkipBlanks() {
        ParameterTemplateItemEntity template = new ParameterTemplateItemEntity();
        template.paramIds = "12, 15,,";
        assertEquals(Arrays.asList("12", "15"), template.getParamIdList());
        assertTrue(template.getCurveIdList().isEmpty());

        NodeModel root = new NodeModel();
        root.putNode("S1", new NodeModel()).putNode("M1", new NodeModel("protocol"));
        assertEquals(Arrays.asList("M1"), root.getNode("S1").getKeys());
        assertEquals("protocol", root.getDefaultNode("S1").getDefaultNode("M1").getValue());
        assertNull(root.getNode("S2"));
        assertTrue(root.getDefaultNode("S2").getKeys().isEmpty());
    }
}
