package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.AnnualSurveyEcuItemCheckResult;
import com.zendador.cloud.platform.strategy.core.bean.DtcSummary;
import com.zendador.cloud.platform.strategy.core.bean.EcuSummary;
import com.zendador.cloud.platform.strategy.core.bean.ReadyStateItem;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an annual survey report: the form answers, the ECUs to check, the per-ECU results and the
 * summaries built from them, and the verdict. The six report items are judged by ecuCheck,
 * vinCheck, isObdChecked, isObdDiagnosticConnected, obdDTCLightCheck and readyStateCheck.
 * <p>
 * obdMILCheck and hasNotFinishReadyState use -1 for pass and 1 for fail.
 */
public class AnnualSurveyReportDataModel extends DefaultDataModel {

    private long createTime;
    private String creator;
    private String userId;
    private String vin;

    private int carType;
    private int fuelType;
    private String mileageAfterMILLightsUp;
    private boolean obdChecked;
    private boolean obdDiagnosticConnected;
    private int obdMILCheck;
    private int hasNotFinishReadyState;
    private boolean qualified;

    private List<EcuInfoEntity> assemblyEcuList;
    private List<VehicleInfoEntity> vehicleEcuList;
    private List<AnnualSurveyEcuItemCheckResult> itemCheckResultList;
    private List<EcuSummary> ecuList;
    private List<DtcSummary> dtcList;
    private List<ReadyStateItem> readyStateItemList;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    /**
     * 0 diesel, 1 petrol.
     */
    public int getFuelType() {
        return fuelType;
    }

    public void setFuelType(int fuelType) {
        this.fuelType = fuelType;
    }

    public void setMileageAfterMILLightsUp(String mileageAfterMILLightsUp) {
        this.mileageAfterMILLightsUp = mileageAfterMILLightsUp;
    }

    public boolean isObdChecked() {
        return obdChecked;
    }

    public void setObdChecked(boolean obdChecked) {
        this.obdChecked = obdChecked;
    }

    public boolean isObdDiagnosticConnected() {
        return obdDiagnosticConnected;
    }

    public void setObdDiagnosticConnected(boolean obdDiagnosticConnected) {
        this.obdDiagnosticConnected = obdDiagnosticConnected;
    }

    public void setObdMILCheck(int obdMILCheck) {
        this.obdMILCheck = obdMILCheck;
    }

    public void setHasNotFinishReadyState(int hasNotFinishReadyState) {
        this.hasNotFinishReadyState = hasNotFinishReadyState;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public List<EcuInfoEntity> getAssemblyEcuList() {
        if (assemblyEcuList == null) {
            assemblyEcuList = new ArrayList<>();
        }
        return assemblyEcuList;
    }

    public void setAssemblyEcuList(List<EcuInfoEntity> assemblyEcuList) {
        this.assemblyEcuList = assemblyEcuList;
    }

    public List<VehicleInfoEntity> getVehicleEcuList() {
        if (vehicleEcuList == null) {
            vehicleEcuList = new ArrayList<>();
        }
        return vehicleEcuList;
    }

    public void setVehicleEcuList(List<VehicleInfoEntity> vehicleEcuList) {
        this.vehicleEcuList = vehicleEcuList;
    }

    public List<AnnualSurveyEcuItemCheckResult> getItemCheckResultList() {
        if (itemCheckResultList == null) {
            itemCheckResultList = new ArrayList<>();
        }
        return itemCheckResultList;
    }

    public void setItemCheckResultList(List<AnnualSurveyEcuItemCheckResult> itemCheckResultList) {
        this.itemCheckResultList = itemCheckResultList;
    }

    public List<EcuSummary> getEcuList() {
        if (ecuList == null) {
            ecuList = new ArrayList<>();
        }
        return ecuList;
    }

    public List<DtcSummary> getDtcList() {
        if (dtcList == null) {
            dtcList = new ArrayList<>();
        }
        return dtcList;
    }

    public List<ReadyStateItem> getReadyStateItemList() {
        if (readyStateItemList == null) {
            readyStateItemList = new ArrayList<>();
        }
        return readyStateItemList;
    }

    /**
     * Engine OBD info was read: at least one ECU was checked.
     */
    public boolean ecuCheck() {
        return !getEcuList().isEmpty();
    }

    /**
     * A VIN was read from one of the ECUs.
     */
    public boolean vinCheck() {
        return vin != null && !vin.trim().isEmpty();
    }

    public boolean obdDTCLightCheck() {
        return obdMILCheck == -1;
    }

    /**
     * No ready state item was left unfinished.
     */
    public boolean readyStateCheck() {
        return hasNotFinishReadyState == -1;
    }

    /**
     * The report is qualified only when all six items pass.
     */
    public boolean checkReport() {
        return ecuCheck()
                && vinCheck()
                && isObdChecked()
                && isObdDiagnosticConnected()
                && obdDTCLightCheck()
                && readyStateCheck();
    }
}
