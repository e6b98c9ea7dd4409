package com.zendador.cloud.platform.strategy.core.domain.obdInfo;

/**
 * A page of the OBD info menu (basic info, ready state, data stream, IUPR, DTC) and whether it is
 * the one shown.
 */
public class OBDInfoMenuInfo {

    private String id;
    private String name;
    private boolean checked;

    public OBDInfoMenuInfo(String id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
