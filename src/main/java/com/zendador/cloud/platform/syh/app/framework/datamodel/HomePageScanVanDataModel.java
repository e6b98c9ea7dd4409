/*
 * Holds the vehicle ECU query result for the home page scan, set and read through one accessor
 * pair.
 */
package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.syh.app.business.api.domain.QueryVehicleEcuInfoEntity;

public class HomePageScanVanDataModel extends DefaultDataModel {

   /**
    * Null until setQueryVehicleEcuInfoEntity is called.
    */
   private QueryVehicleEcuInfoEntity queryVehicleEcuInfoEntity;

    public QueryVehicleEcuInfoEntity getQueryVehicleEcuInfoEntity() {
        return queryVehicleEcuInfoEntity;
    }

    /**
     * Replaces the stored result without validation; null is accepted.
     */
    public void setQueryVehicleEcuInfoEntity(QueryVehicleEcuInfoEntity queryVehicleEcuInfoEntity) {
        this.queryVehicleEcuInfoEntity = queryVehicleEcuInfoEntity;
    }

}
