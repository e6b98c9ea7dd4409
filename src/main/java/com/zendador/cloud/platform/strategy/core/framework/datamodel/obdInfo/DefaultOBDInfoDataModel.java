package com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the OBD info entry screen: the function mode, the ECUs found (assembly or vehicle), the
 * device shown (ECU or DCU), its menu with the selected entry, and the fuel type read from the ECU
 * ("DS" diesel, "GS" petrol).
 */
public class DefaultOBDInfoDataModel extends DefaultDataModel {

    private ClientFunctionMode clientFunctionMode;
    private List<EcuInfoEntity> ecuListOnAssembly;
    private List<VehicleInfoEntity> ecuListOnVehicle;
    private DeviceType deviceType;
    private List<OBDInfoMenuInfo> menuList;
    private OBDInfoMenuInfo currentMenu;
    private String fuelType;

    public ClientFunctionMode getClientFunctionMode() {
        return clientFunctionMode;
    }

    public void setClientFunctionMode(ClientFunctionMode clientFunctionMode) {
        this.clientFunctionMode = clientFunctionMode;
    }

    /**
     * Never null.
     */
    public List<EcuInfoEntity> getEcuListOnAssembly() {
        if (ecuListOnAssembly == null) {
            ecuListOnAssembly = new ArrayList<>();
        }
        return ecuListOnAssembly;
    }

    public void setEcuListOnAssembly(List<EcuInfoEntity> ecuListOnAssembly) {
        this.ecuListOnAssembly = ecuListOnAssembly;
    }

    /**
     * Never null.
     */
    public List<VehicleInfoEntity> getEcuListOnVehicle() {
        if (ecuListOnVehicle == null) {
            ecuListOnVehicle = new ArrayList<>();
        }
        return ecuListOnVehicle;
    }

    public void setEcuListOnVehicle(List<VehicleInfoEntity> ecuListOnVehicle) {
        this.ecuListOnVehicle = ecuListOnVehicle;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Never null, so it can be cleared when the device changes.
     */
    public List<OBDInfoMenuInfo> getMenuList() {
        if (menuList == null) {
            menuList = new ArrayList<>();
        }
        return menuList;
    }

    public void setMenuList(List<OBDInfoMenuInfo> menuList) {
        this.menuList = menuList;
    }

    public OBDInfoMenuInfo getCurrentMenu() {
        return currentMenu;
    }

    public void setCurrentMenu(OBDInfoMenuInfo currentMenu) {
        this.currentMenu = currentMenu;
    }

    /**
     * An empty string until the fuel type was read.
     */
    public String getFuelType() {
        return fuelType != null ? fuelType : "";
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    /**
     * True once the ECU list of the current function mode is known and the initialisation has
     * finished, which is when the fuel type has been read.
     */
    public boolean hasGetEcuList() {
        boolean hasList = clientFunctionMode == ClientFunctionMode.Assembly
                ? !getEcuListOnAssembly().isEmpty()
                : !getEcuListOnVehicle().isEmpty();
        return hasList && !getFuelType().isEmpty();
    }

    public enum DeviceType {
        ECU,
        DCU
    }
}
