package com.zendador.cloud.platform.sdk.carbox.core.bridge;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;

import java.util.List;

/**
 * Process-wide state the car box actions share: the cached vehicle ECU list and the fault code
 * types the connected ECU may be read and cleared with.
 */
public final class CarBoxDataHolder {

    private static final CarBoxDataHolder INSTANCE = new CarBoxDataHolder();

    private volatile List<VehicleInfoEntity> vehicleInfoEntities;
    private volatile List<DtcType> ecuReadDtcTypes;
    private volatile List<DtcType> ecuClearDtcTypes;

    private CarBoxDataHolder() {
    }

    public static CarBoxDataHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the list was never read or was dropped so that the next read asks the box again.
     */
    public List<VehicleInfoEntity> getVehicleInfoEntities() {
        return vehicleInfoEntities;
    }

    public void setVehicleInfoEntities(List<VehicleInfoEntity> vehicleInfoEntities) {
        this.vehicleInfoEntities = vehicleInfoEntities;
    }

    public void setEcuReadDtcTypes(List<DtcType> ecuReadDtcTypes) {
        this.ecuReadDtcTypes = ecuReadDtcTypes;
    }

    public void setEcuClearDtcTypes(List<DtcType> ecuClearDtcTypes) {
        this.ecuClearDtcTypes = ecuClearDtcTypes;
    }

    /**
     * True while no read types are set, since then nothing restricts the read.
     */
    public boolean isReadable(DtcType dtcType) {
        List<DtcType> types = ecuReadDtcTypes;
        return types == null || types.isEmpty() || types.contains(dtcType);
    }

    /**
     * True while no clear types are set, since then nothing restricts the clear.
     */
    public boolean isClearable(DtcType dtcType) {
        List<DtcType> types = ecuClearDtcTypes;
        return types == null || types.isEmpty() || types.contains(dtcType);
    }
}
