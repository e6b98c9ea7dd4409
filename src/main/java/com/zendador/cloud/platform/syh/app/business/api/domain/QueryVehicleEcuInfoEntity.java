/*
 * Groups the ECU details of one vehicle: a record for each of ABS, exhaust processor, engine, BCM
 * and tachograph, plus the vehicle model. Each record carries a supplier, ECU code, protocol and
 * assembly name. getEcuModel reads the ECU codes of all five records in a fixed order and joins
 * the ones present into one comma-separated string. Every other method is a plain getter or setter
 * that stores or returns its value as given.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;

public class QueryVehicleEcuInfoEntity {

    private ABSBean ABS;
    /**
     * The fields exhaustProcessor, engine and BCM share their names with their nested types. The
     * accessors below write the type with the outer-class prefix so the type stays visually
     * distinct from the field.
     */
    private exhaustProcessor exhaustProcessor;
    private engine engine;
    private String vehicleModel;
    private BCM BCM;
    private TachographBean tachograph;

    public ABSBean getABS() {
        return ABS;
    }

    public void setABS(ABSBean ABS) {
        this.ABS = ABS;
    }

    public QueryVehicleEcuInfoEntity.exhaustProcessor getExhaustProcessor() {
        return exhaustProcessor;
    }

    public void setExhaustProcessor(QueryVehicleEcuInfoEntity.exhaustProcessor exhaustProcessor) {
        this.exhaustProcessor = exhaustProcessor;
    }

    public QueryVehicleEcuInfoEntity.engine getEngine() {
        return engine;
    }

    public void setEngine(QueryVehicleEcuInfoEntity.engine engine) {
        this.engine = engine;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public QueryVehicleEcuInfoEntity.BCM getBCM() {
        return BCM;
    }

    public void setBCM(QueryVehicleEcuInfoEntity.BCM BCM) {
        this.BCM = BCM;
    }

    public TachographBean getTachograph() {
        return tachograph;
    }

    public void setTachograph(TachographBean tachograph) {
        this.tachograph = tachograph;
    }

    /**
     * Builds the combined code in the order ABS, exhaust processor, engine, BCM, tachograph. A
     * record is skipped when it is null or when Utils.isTextEmpty counts its code as empty. Each
     * kept code is appended with a trailing comma, and the final comma is removed at the end.
     * Example: ABS "A1", engine "E2" and the rest null gives "A1,E2," and then "A1,E2". With all
     * five missing the result is "". vehicleModel is never included, and repeated codes are kept.
     */
    public String getEcuModel() {
        // Starts from an empty string rather than null, so the method always returns a non-null
        // String.
        String ecuModel = "";
        if (ABS != null && !Utils.isTextEmpty(ABS.getEcuCode())) {
            // A plain assignment works here only because ecuModel is still empty at this point. If
            // another block is moved ahead of this one, this line must become += or the earlier
            // codes are lost.
            ecuModel = ABS.getEcuCode() + ",";
        }
        if (exhaustProcessor != null && !Utils.isTextEmpty(exhaustProcessor.getEcuCode())) {
            ecuModel += exhaustProcessor.getEcuCode() + ",";
        }
        if (engine != null && !Utils.isTextEmpty(engine.getEcuCode())) {
            ecuModel += engine.getEcuCode() + ",";
        }
        if (BCM != null && !Utils.isTextEmpty(BCM.getEcuCode())) {
            ecuModel += BCM.getEcuCode() + ",";
        }
        if (tachograph != null && !Utils.isTextEmpty(tachograph.getEcuCode())) {
            ecuModel += tachograph.getEcuCode() + ",";
        }

        // Removes exactly one trailing comma. Every append above adds exactly one, so the
        // remaining codes end up separated by single commas.
        if (ecuModel.endsWith(",")) {
            ecuModel = ecuModel.substring(0,ecuModel.length() - 1);
        }
        return ecuModel;
    }

    /**
     * A plain bean of four Strings holding the ABS unit's details. The other four nested classes
     * have the same fields but are separate types, so one cannot be assigned to another without
     * copying each field.
     */
    public static class ABSBean{
        private String assemblySupplier;
        private String ecuCode;
        private String protocol;
        private String assemblyName;

        public String getAssemblySupplier() {
            return assemblySupplier;
        }

        public void setAssemblySupplier(String assemblySupplier) {
            this.assemblySupplier = assemblySupplier;
        }

        public String getEcuCode() {
            return ecuCode;
        }

        public void setEcuCode(String ecuCode) {
            this.ecuCode = ecuCode;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getAssemblyName() {
            return assemblyName;
        }

        public void setAssemblyName(String assemblyName) {
            this.assemblyName = assemblyName;
        }
    }

    /**
     * Exhaust-processor details with the same four fields as ABSBean. Its ECU code comes second in
     * getEcuModel.
     */
    public static class exhaustProcessor{
        private String assemblySupplier;
        private String ecuCode;
        private String protocol;
        private String assemblyName;

        public String getAssemblySupplier() {
            return assemblySupplier;
        }

        public void setAssemblySupplier(String assemblySupplier) {
            this.assemblySupplier = assemblySupplier;
        }

        public String getEcuCode() {
            return ecuCode;
        }

        public void setEcuCode(String ecuCode) {
            this.ecuCode = ecuCode;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getAssemblyName() {
            return assemblyName;
        }

        public void setAssemblyName(String assemblyName) {
            this.assemblyName = assemblyName;
        }
    }

    /**
     * Engine details with the same four fields. Its ECU code comes third in getEcuModel.
     */
    public static class engine{
        private String assemblySupplier;
        private String ecuCode;
        private String protocol;
        private String assemblyName;

        public String getAssemblySupplier() {
            return assemblySupplier;
        }

        public void setAssemblySupplier(String assemblySupplier) {
            this.assemblySupplier = assemblySupplier;
        }

        public String getEcuCode() {
            return ecuCode;
        }

        public void setEcuCode(String ecuCode) {
            this.ecuCode = ecuCode;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getAssemblyName() {
            return assemblyName;
        }

        public void setAssemblyName(String assemblyName) {
            this.assemblyName = assemblyName;
        }
    }

    /**
     * BCM details with the same four fields. Its ECU code comes fourth in getEcuModel.
     */
    public static class BCM{
        private String assemblySupplier;
        private String ecuCode;
        private String protocol;
        private String assemblyName;

        public String getAssemblySupplier() {
            return assemblySupplier;
        }

        public void setAssemblySupplier(String assemblySupplier) {
            this.assemblySupplier = assemblySupplier;
        }

        public String getEcuCode() {
            return ecuCode;
        }

        public void setEcuCode(String ecuCode) {
            this.ecuCode = ecuCode;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getAssemblyName() {
            return assemblyName;
        }

        public void setAssemblyName(String assemblyName) {
            this.assemblyName = assemblyName;
        }
    }

    /**
     * Tachograph details with the same four fields. Its ECU code comes last in getEcuModel, so its
     * trailing comma is the one stripped when it is present.
     */
    public static class TachographBean{
        private String assemblySupplier;
        private String ecuCode;
        private String protocol;
        private String assemblyName;

        public String getAssemblySupplier() {
            return assemblySupplier;
        }

        public void setAssemblySupplier(String assemblySupplier) {
            this.assemblySupplier = assemblySupplier;
        }

        public String getEcuCode() {
            return ecuCode;
        }

        public void setEcuCode(String ecuCode) {
            this.ecuCode = ecuCode;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getAssemblyName() {
            return assemblyName;
        }

        public void setAssemblyName(String assemblyName) {
            this.assemblyName = assemblyName;
        }
    }
}
