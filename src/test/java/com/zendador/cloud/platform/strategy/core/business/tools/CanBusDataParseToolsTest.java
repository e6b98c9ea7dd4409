package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CanBusDataParseToolsTest {

    @Test
    public void parsesMonitorLinesAndSkipsMalformedOnes() {
        List<CanMonitorInfoEntity> frames = CanBusDataParseTools.parseCanMonitorData(Arrays.asList(
                "12,10:15:02.350,Rx,18FEEE00,8,7D 00 FF FF FF FF FF FF",
                "x,10:15:02.351,Rx,100,2,01 02",
                "13,10:15:02.352,Tx,100",
                null));

        assertEquals(1, frames.size());
        CanMonitorInfoEntity frame = frames.get(0);
        assertEquals(12, frame.index);
        assertEquals("Rx", frame.type);
        assertEquals("18FEEE00", frame.canId);
        assertEquals(8, frame.dlc);
        assertEquals("7D 00 FF FF FF FF FF FF", frame.canData);
        assertTrue(CanBusDataParseTools.parseCanMonitorData(null).isEmpty());
    }

    @Test
    public void mergesBatchesOneEntryPerDirectionAndId() {
        List<CanMonitorInfoEntity> shown = CanBusDataParseTools.filterCanMonitorData(null,
                CanBusDataParseTools.parseCanMonitorData(Arrays.asList("1,t1,Rx,100,1,01", "2,t2,Tx,100,1,02")), true);
        List<CanMonitorInfoEntity> next = CanBusDataParseTools.parseCanMonitorData(Arrays.asList("3,t3,Rx,100,1,03", "4,t4,Rx,200,1,04"));

        List<CanMonitorInfoEntity> replaced = CanBusDataParseTools.filterCanMonitorData(new ArrayList<>(shown), next, true);
        assertEquals(3, replaced.size());
        assertEquals("03", replaced.get(0).canData);
        assertEquals("02", replaced.get(1).canData);
        assertEquals("200", replaced.get(2).canId);

        List<CanMonitorInfoEntity> kept = CanBusDataParseTools.filterCanMonitorData(new ArrayList<>(shown), next, false);
        assertEquals("01", kept.get(0).canData);
        assertEquals(3, kept.size());
    }

    @Test
    public void decodesFramesWithTheDbc() {
        DbcAssistant.Builder builder = DbcAssistant.Builder.create(Arrays.asList(
                "VERSION \"\"",
                "BO_ 2364540158 EEC1: 8 Vector__XXX",
                " SG_ EngineSpeed : 24|16@1+ (0.125,0) [0|8031.875] \"rpm\" Vector__XXX",
                " SG_ Torque : 8|8@1- (1,-10) [-138|117] \"%\" Vector__XXX",
                "BO_ 256 Motorola: 2 Vector__XXX",
                " SG_ Counter m1 : 7|12@0+ (1,0) [0|4095] \"\" Vector__XXX"));

        List<CanMonitorInfoEntity> frames = CanBusDataParseTools.parseCanMonitorData(Arrays.asList(
                "1,t1,Rx,0CF004FE,8,00 FE 00 68 13 00 00 00",
                "2,t2,Rx,100,2,AB CD",
                "3,t3,Rx,7FF,1,01",
                "4,t4,Rx,ZZ,1,01"));
        List<CanDbcDataInfoEntity> decoded = CanBusDataParseTools.parseDbcAnalysisData(builder, frames);

        assertEquals(3, decoded.size());
        CanDbcDataInfoEntity eec1 = decoded.get(0);
        assertEquals("EEC1", eec1.messageName);
        assertEquals("EngineSpeed", eec1.signals.get(0).name);
        // 0x1368 = 4968, times 0.125
        assertEquals("621", eec1.signals.get(0).value);
        assertEquals("rpm", eec1.signals.get(0).unit);
        // 0xFE as signed byte is -2, plus offset -10
        assertEquals("-12", eec1.signals.get(1).value);
        // big endian: the 12 bits from bit 7 of byte 0 are 0xABC
        assertEquals(String.valueOf(0xABC), decoded.get(1).signals.get(0).value);
        assertNull(decoded.get(2).messageName);
        assertTrue(decoded.get(2).signals.isEmpty());
        assertTrue(CanBusDataParseTools.parseDbcAnalysisData(null, frames).isEmpty());
    }
}
