/*
 * Groups the configuration entities as nested classes. Each class is bound by the @Table and
 * @Column annotations to a table and its columns, and shares key, value, description and type
 * handling through BaseConfigEntity. Flag columns are kept as text and turned into booleans only
 * when read. FunctionMenuEntity classifies its stored value by comparing it with the diagnose and
 * rewrite numbers served by StrategyConfig, so its type getters query that singleton on each call.
 */
package com.zendador.cloud.platform.strategy.core.config;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;

/**
 * 类功能: 策略配置相关的实体类集合</p>
 */
public interface Domain {

    /**
     * StrategyConfig looks rows up by the router column and returns the value of the first row
     * found.
     */
    @Table("router_map_")
    class RouterMap extends BaseConfigEntity {

        @Column("router")
        private String router;

        @Column("value")
        private String value;

        public String getRouter() {
            return router;
        }

        public void setRouter(String router) {
            this.router = router;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public void setValue(String value) {
            this.value = value;
        }
    }

    @Table("vehicle_assembly_config_")
    class VehicleAssemblyConfigEntity extends BaseConfigEntity {
        /**
         * Declared explicitly because adding the value constructor below removes the implicit
         * no-argument one.
         */
        public VehicleAssemblyConfigEntity() {}

        /**
         * ConfigManager builds the defaults of VehicleAssemblyConfigTableColumn with this.
         */
        public VehicleAssemblyConfigEntity(String key, String value, String hasVehicleDtc) {
            setKey(key);
            setValue(value);
            // No setter exists for this flag, so it is assigned directly; stringResId is left null
            // for entities built this way.
            this.hasVehicleDtc = hasVehicleDtc;
        }

        @Column("has_vehicle_dtc_")
        private String hasVehicleDtc;

        @Column("string_res_id_")
        private String stringResId;

        public boolean hasVehicleDtc() {
            return parseBooleanValue(hasVehicleDtc);
        }

        public String getStringResId() {
            return stringResId;
        }
    }

    @Table("function_vehicle_menu_")
    class FunctionVehicleMenu extends BaseConfigEntity{
        public FunctionVehicleMenu(){}

        /**
         * StrategyConfig builds its fallback menus with this, passing each column's description as
         * both description and type.
         */
        public FunctionVehicleMenu(String key, String description, String type, String is_support_local, String is_support_remote, String value){
            setKey(key);
            setDescription(description);
            setType(type);
            this.isSupportLocal = is_support_local;
            this.isSupportRemote = is_support_remote;
            setValue(value);
        }

        @Column("is_support_local")
        private String isSupportLocal;

        @Column("is_support_remote")
        private String isSupportRemote;

        /**
         * Matches the literal text case-insensitively, so "TRUE" gives true while null, "1" or
         * "yes" give false; FunctionMenuEntity instead goes through parseBooleanValue.
         */
        public Boolean getSupportLocal() {
            return "true".equalsIgnoreCase(isSupportLocal);
        }

        public void setSupportLocal(String is_support_local) {
            this.isSupportLocal = is_support_local;
        }

        public Boolean getSupportRemote() {
            return "true".equalsIgnoreCase(isSupportRemote);
        }

        public void setSupportRemote(String is_support_remote) {
            this.isSupportRemote = is_support_remote;
        }
    }

    /**
     * Adds no columns and only binds the inherited ones to another table, as do
     * FunctionConfigEntity and ConfigEntity.
     */
    @Table("constant_")
    class ConstantEntity extends BaseConfigEntity {
    }

    @Table("function_config_")
    class FunctionConfigEntity extends BaseConfigEntity {
    }

    @Table("function_menu_")
    class FunctionMenuEntity extends BaseConfigEntity {

        @Column("is_support_local_")
        private String isSupportLocal;

        @Column("is_support_remote_")
        private String isSupportRemote;

        public boolean isSupportLocal() {
            return parseBooleanValue(isSupportLocal);
        }

        public boolean isSupportRemote() {
            return parseBooleanValue(isSupportRemote);
        }

        public String getIsSupportLocal() {
            return isSupportLocal;
        }

        public void setIsSupportLocal(String isSupportLocal) {
            // Null becomes an empty string, so after this setter the getter returns "" rather than
            // null.
            this.isSupportLocal = isSupportLocal == null ? "" : isSupportLocal;
        }

        public String getIsSupportRemote() {
            return isSupportRemote;
        }

        public void setIsSupportRemote(String isSupportRemote) {
            this.isSupportRemote = isSupportRemote == null ? "" : isSupportRemote;
        }

        /**
         * 是否为诊断功能
         * @return
         */
        public boolean isDiagnoseFunction() {
            return getFunctionType() == FunctionType.Diagnose;
        }

        /**
         * 是否为改写功能
         * @return
         */
        public boolean isRewriteFunction() {
            return getFunctionType() == FunctionType.Rewrite;
        }

        /**
         * 获取功能项类型
         * @return
         */
        public FunctionType getFunctionType() {
            // Any exception inside the try yields NONE, whether it comes from a non-numeric value
            // or from the config lookup. Example: value "2" with diagnoseValue() 2 gives Diagnose;
            // value "abc" or null gives NONE.
            if (value != null) {
                try {
                    return parseFunctionTypeValue(Integer.parseInt(value));
                } catch (Exception e) {
                    // ignore
                }
            }
            return FunctionType.NONE;
        }

        private FunctionType parseFunctionTypeValue(int value) {
            // Diagnose is tested first, so if both configured numbers are equal the result is
            // Diagnose; a null Integer here throws on unboxing, and getFunctionType turns that
            // into NONE.
            if (value == StrategyConfig.getInstance().diagnoseValue()) {
                return FunctionType.Diagnose;
            } else if (value == StrategyConfig.getInstance().rewriteValue()) {
                return FunctionType.Rewrite;
            } else {
                return FunctionType.NONE;
            }
        }
    }

    @Table("config_")
    class ConfigEntity extends BaseConfigEntity {

    }
}
