package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * The JSON result files the car box writes into its directory. NONE marks a result that is not
 * read from a file; its file name is empty.
 */
public enum JsonFileType {
    NONE(""),
    BoxInfo("BoxInfo.json"),
    EcuInfo("EcuInfo.json"),
    VehicleInfo("VehicleInfo.json"),
    BasicInfo("BasicInfo.json"),
    DtcInfo("DtcInfo.json"),
    FrameInfo("FrameInfo.json"),
    IniInfo("IniInfo.json"),
    CodeInfo("CodeInfo.json"),
    WriteInfo("WriteInfo.json"),
    ParameterInfo("ParameterInfo.json"),
    ParameterMonitorInfo("ParameterMonitorInfo.json"),
    DynamicTestInfo("DynamicTestInfo.json"),
    DynamicSetTestInfo("DynamicSetTestInfo.json"),
    NotificationInfo("NotificationInfo.json"),
    CustomInfo("CustomInfo.json"),
    CanBusMonitorInfo("CanBusMonitorInfo.json");

    private final String fileName;

    JsonFileType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
