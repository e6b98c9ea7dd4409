package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the annual survey vehicle form: the current step, the connection retry count, the answers
 * about the vehicle and its indicator lamps, and the ECUs to check.
 */
public class AnnualSurveyCarInfoFormDataModel extends DefaultDataModel {

    private int step = 1;
    private int retryCounter;

    private CarType catType;
    private FuelType fuelType;
    private String mileageAfterMILLightsUp;
    /**
     * Whether the OBD fault indicator lights up in the lamp self-test.
     */
    private Boolean obdDtcLightWorking;
    /**
     * Whether the OBD system fault indicator (MIL) stays lit with the engine running.
     */
    private Boolean obdSystemMILLightOn;

    private List<EcuInfoEntity> assemblyList;
    private List<VehicleInfoEntity> vehicleList;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getRetryCounter() {
        return retryCounter;
    }

    public void setRetryCounter(int retryCounter) {
        this.retryCounter = retryCounter;
    }

    /**
     * IN_USE_VEHICLE when not chosen yet.
     */
    public CarType getCatType() {
        return catType != null ? catType : CarType.IN_USE_VEHICLE;
    }

    public void setCatType(CarType catType) {
        this.catType = catType;
    }

    /**
     * DIESEL when not chosen yet.
     */
    public FuelType getFuelType() {
        return fuelType != null ? fuelType : FuelType.DIESEL;
    }

    public void setFuelType(FuelType fuelType) {
        this.fuelType = fuelType;
    }

    public String getMileageAfterMILLightsUp() {
        return mileageAfterMILLightsUp;
    }

    public void setMileageAfterMILLightsUp(String mileageAfterMILLightsUp) {
        this.mileageAfterMILLightsUp = mileageAfterMILLightsUp;
    }

    public void setObdDtcLightWorking(Boolean obdDtcLightWorking) {
        this.obdDtcLightWorking = obdDtcLightWorking;
    }

    public void setObdSystemMILLightOn(Boolean obdSystemMILLightOn) {
        this.obdSystemMILLightOn = obdSystemMILLightOn;
    }

    /**
     * Passes when the fault indicator lit up in the self-test. An unanswered question fails.
     */
    public boolean checkOBDDtcLight() {
        return Boolean.TRUE.equals(obdDtcLightWorking);
    }

    /**
     * Passes when the MIL is off with the engine running. An unanswered question fails.
     */
    public boolean checkOBDSystemMILLight() {
        return Boolean.FALSE.equals(obdSystemMILLightOn);
    }

    /**
     * The assembly ECUs to check; never null.
     */
    public List<EcuInfoEntity> getAssemblyList() {
        if (assemblyList == null) {
            assemblyList = new ArrayList<>();
        }
        return assemblyList;
    }

    public void setAssemblyList(List<EcuInfoEntity> assemblyList) {
        this.assemblyList = assemblyList;
    }

    /**
     * The vehicle ECUs to check; never null.
     */
    public List<VehicleInfoEntity> getVehicleList() {
        if (vehicleList == null) {
            vehicleList = new ArrayList<>();
        }
        return vehicleList;
    }

    public void setVehicleList(List<VehicleInfoEntity> vehicleList) {
        this.vehicleList = vehicleList;
    }

    /**
     * Passed on by ordinal, so the order must not change.
     */
    public enum CarType {
        IN_USE_VEHICLE,
        NEW_VEHICLE
    }

    /**
     * Passed on by ordinal: 0 diesel, 1 petrol.
     */
    public enum FuelType {
        DIESEL,
        PETROL
    }
}
