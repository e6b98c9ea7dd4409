package com.zendador.sdk.update;

/**
 * The updatable items of the platform. The code is what the update server knows the item by.
 */
public enum UpdateType {
    NONE(0, "None"),
    ProtocolConfigDataBase(1, "Protocol config database"),
    ExpertDesktopClient(2, "Expert desktop client"),
    TechnicianDesktopClient(3, "Technician desktop client"),
    PlaybackToolSoftware(4, "Playback tool software"),
    CarBoxFirmware(5, "Car box firmware"),
    TechnicianAndroidClient(6, "Technician Android client"),
    ExpertAndroidClient(7, "Expert Android client"),
    TechnicianIOSClient(8, "Technician iOS client"),
    ExpertIOSClient(9, "Expert iOS client");

    private final int code;
    private final String name;

    UpdateType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    /**
     * A fixed English label; the app shows localized ones from its resources.
     */
    public String getName() {
        return name;
    }
}
