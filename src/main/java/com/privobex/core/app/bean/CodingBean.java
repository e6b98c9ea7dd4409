package com.privobex.core.app.bean;

import java.util.List;

/**
 * Calibration coding data of one vehicle model, as answered by codingData/getCodingData.
 */
public class CodingBean {

    private int id;
    private String vehicleModel;
    private List<CodingDatasBean> codingDataList;

    public int getId() {
        return id;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public List<CodingDatasBean> getCodingDataList() {
        return codingDataList;
    }

    public void setCodingDataList(List<CodingDatasBean> codingDataList) {
        this.codingDataList = codingDataList;
    }

    /**
     * One calibration parameter: its name and value as text.
     */
    public static class CodingDatasBean {

        private String name;
        private String val;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
