package com.zendador.cloud.platform.sdk.carbox.protocol.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;

import org.junit.Test;

public class DiagnoseEcuInfoCompatConverterTest {

    @Test
    public void boxInfoOverlaysTheVehicleTargetAndConvertsBothWays() {
        VehicleInfoEntity vehicle = new VehicleInfoEntity();
        vehicle.vehicleSeries = "S1";
        vehicle.vehicleModel = "M1";
        vehicle.ecuModel = "EDC17";
        vehicle.assemblyStyle = 1;
        VehicleProtocolEntity protocol = new VehicleProtocolEntity();
        protocol.protocol = "J1939";
        protocol.dtcStyle = "A,E";
        DiagnoseEcuInfoCompat compat = DiagnoseEcuInfoCompat.create(vehicle, protocol);

        DeviceInfoEntity box = new DeviceInfoEntity();
        box.ecuName = "Engine ECU";
        box.vin = "VIN123";
        box.softwareVersion = "2_7";
        compat.copyAttributes(box);

        assertEquals("Engine ECU", compat.getEcuName());
        assertEquals("EDC17", compat.getEcuModel());
        assertEquals("A,E", compat.getDtcStyle());
        assertEquals(1, compat.getAssemblyStyle());

        DeviceInfoEntity info = DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(compat);
        assertEquals("VIN123", info.getVin());
        assertEquals("J1939", info.protocol);
        assertEquals("2_7", info.getSoftwareVersion());

        DiagnoseEcuInfoCompat back = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(info);
        assertEquals("M1", back.getVehicleModel());
        assertEquals("Engine ECU", back.getEcuName());
        assertNull(DiagnoseEcuInfoCompatConverter.convertToDeviceInfo(null));
    }
}
