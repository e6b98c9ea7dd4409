package com.zendador.cloud.platform.sdk.carbox.protocol.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;

import org.junit.Test;

public class CarBoxConfigTypesTest {

    @Test
    public void dtcTypeParsesLetterIgnoringCaseAndFallsBackToNone() {
        assertEquals(DtcType.E, DtcType.valueOfTypeName(" e "));
        assertEquals(DtcType.K, DtcType.valueOfTypeName("K"));
        assertEquals(DtcType.NONE, DtcType.valueOfTypeName(null));
        assertEquals(DtcType.NONE, DtcType.valueOfTypeName("Z"));
    }

    @Test
    public void codeParsersFallBackForUnknownCodes() {
        assertEquals(RewriteStatus.SHOW_CONFIRM_DIALOG, RewriteStatus.parseStatusCode(4));
        assertNull(RewriteStatus.parseStatusCode(0));
        assertEquals(ItemStyleType.SWITCH, ItemStyleType.parseStyle(2));
        assertEquals(ItemStyleType.NONE, ItemStyleType.parseStyle(42));
        assertEquals(CarBoxStatus.ECU_CONNECTED, CarBoxStatus.parseState(2));
        assertEquals(CarBoxStatus.UNKNOWN, CarBoxStatus.parseState(9));
    }

    @Test
    public void dynamicTestTypeFollowsTheEntityModeCode() {
        DynamicInfoEntity entity = new DynamicInfoEntity();
        entity.modeCode = "QiGangXiuMian";
        assertEquals(DynamicTestType.CylinderDeactivation, DynamicTestType.parseDynamicInfoEntity(entity));
        entity.modeCode = "zixuexi";
        assertEquals(DynamicTestType.Other, DynamicTestType.parseDynamicInfoEntity(entity));
        assertEquals(DynamicTestType.Other, DynamicTestType.parseDynamicInfoEntity(null));
    }

    @Test
    public void switchValueIsOnOrOffOnlyForItsWords() {
        assertTrue(SwitchValueConfig.isOn(" on"));
        assertTrue(SwitchValueConfig.isOff("OFF"));
        assertFalse(SwitchValueConfig.isOn("OFF"));
        assertFalse(SwitchValueConfig.isOn(null));
        assertFalse(SwitchValueConfig.isOff("1"));
    }
}
