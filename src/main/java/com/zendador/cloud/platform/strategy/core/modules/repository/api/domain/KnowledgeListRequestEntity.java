/*
 * Holds the query for a knowledge list request, which KnowledgeActionImpl.getList turns into GET
 * parameters. The constructor looks up the controller registered as "carBoxController" and keeps
 * the CarBoxDataModel it returns. The ECU and vehicle getters read their values from that model,
 * not from the fields their setters write. The supplier type is worked out from the stored
 * ClientFunctionMode preference each time it is read. Category, dtType and otherParam are the only
 * values that come straight from the setters.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class KnowledgeListRequestEntity {
    String category;
    String otherParam;
    String dtType;
    String ecuSeries;
    String ecuModel;
    String vehicleSeries;
    String vehicleModel;
    String vehicleConfig;
    Integer supplierType;

    /**
     * Fetched once per entity. Each ECU or vehicle getter reads it again, so it shows whatever the
     * model holds at the moment of the read.
     */
    CarBoxDataModel dataModel;

    public KnowledgeListRequestEntity(){
        // The cast assumes the registered controller is an RmiCarBoxController. A different type
        // fails here with a ClassCastException, so no entity is created.
        RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        dataModel = carBoxController
                .getDataModel()
                .execute();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
    
    public String getDtType() {
        return dtType;
    }

    public void setDtType(String dtType) {
        this.dtType = dtType;
    }
    
    
    public String getOtherParam() {
        return otherParam;
    }

    public void setOtherParam(String otherParam) {
        this.otherParam = otherParam;
    }

    /**
     * Maps the preference to a code: Assembly gives 1, Vehicle gives 2, and any other mode gives
     * 0. A null preference makes equals throw, and that exception is caught and also gives 0.
     * getList leaves supplierType out when the code is 0.
     */
    public int getSupplierType(){
        try {
            ClientFunctionMode clientFunctionByUser = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
            if (clientFunctionByUser.equals(ClientFunctionMode.Assembly)) return 1;
            else if (clientFunctionByUser.equals(ClientFunctionMode.Vehicle)) return 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return 0;
    }

    public String getEcuSeries() {
        // Null when either the model or its ECU info is missing, and getList then omits the
        // parameter. The same rule applies to getEcuModel.
        return dataModel != null && dataModel.getEcuInfo() != null ? dataModel.getEcuInfo().ecuSeries : null;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        return dataModel != null && dataModel.getEcuInfo() != null ? dataModel.getEcuInfo().ecuModel : null;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getVehicleSeries() {
        // Null when either the model or its vehicle info is missing. getVehicleModel and
        // getVehicleConfig follow the same rule.
        return dataModel != null && dataModel.getVehicleInfo() != null ? dataModel.getVehicleInfo().vehicleSeries : null;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return dataModel != null && dataModel.getVehicleInfo() != null ? dataModel.getVehicleInfo().vehicleModel : null;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleConfig() {
        return dataModel != null && dataModel.getVehicleInfo() != null ? dataModel.getVehicleInfo().vehicleConfig : null;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }
    
    
}
