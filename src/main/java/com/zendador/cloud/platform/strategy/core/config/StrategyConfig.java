/*
 * Serves every IStrategyConfig setting from a single lazily created instance, reading most values
 * through ConfigManager and keeping them in a synchronized map keyed by column class name and
 * column key. The static query helpers share that map: each checks it first, otherwise asks
 * ConfigManager and stores the answer, null included. Nothing in this class removes entries, so
 * stored answers persist. initialize forwards the Context to ConfigManager, whose query methods
 * the helpers call. The vehicle menu list, the vehicle assembly lookup by string id and the router
 * map are read afresh on every call; the router map is queried directly through its DAO.
 */
package com.zendador.cloud.platform.strategy.core.config;

import android.content.Context;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyConfig implements  IStrategyConfig {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object; it is typed as the interface, so the static helpers cast it back to reach
     * valueMap.
     */
    private volatile static IStrategyConfig mInstance;

    private StrategyConfig() {
        // The map makes single get and put calls thread-safe, but the helpers check and store in
        // separate calls, so two threads reading a key for the first time may each query
        // ConfigManager, and the later put replaces the earlier.
        valueMap = Collections.synchronizedMap(new HashMap<String, Object>());
    }

    public static IStrategyConfig getInstance() {
        // Only the first calls take the lock; once set, the unsynchronized read returns the
        // instance.
        if (mInstance == null) {
            synchronized (StrategyConfig.class) {
                if (mInstance == null) {
                    mInstance = new StrategyConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only forwards the Context; the cache is left as it is, so values cached before this call are
     * still returned afterwards.
     */
    public static void initialize(Context context) {
        ConfigManager.initialize(context);
    }

    protected static String generateKey(String tagName, String columnKey) {
        // Example: tagName "ConfigTableColumn" and column key "k" give "ConfigTableColumn#k"; the
        // tag keeps equal keys from different column classes apart.
        return tagName + "#" + columnKey;
    }

    protected static <T> T queryConfigTableValue(ConfigProperties.ConfigTableColumn column) {
        // Using containsKey rather than a null check lets a cached null be returned without
        // querying again. T is inferred from the caller's return type, so a stored object of
        // another type fails with ClassCastException in the caller, not here.
        String key = generateKey(ConfigTableColumn.class.getSimpleName(), column.key);
        if (((StrategyConfig)getInstance()).valueMap.containsKey(key)) {
            return (T)((StrategyConfig)getInstance()).valueMap.get(key);
        }
        Object value = ConfigManager.getInstance().queryConfigTableValue(column);
        ((StrategyConfig)getInstance()).valueMap.put(key, value);
        return (T) value;
    }

    protected static <T> T queryConstantTableValue(ConstantTableColumn column) {
        String key = generateKey(ConstantTableColumn.class.getSimpleName(), column.key);
        if (((StrategyConfig)getInstance()).valueMap.containsKey(key)) {
            return (T)((StrategyConfig)getInstance()).valueMap.get(key);
        }
        Object value = ConfigManager.getInstance().queryConstantTableValue(column);
        ((StrategyConfig)getInstance()).valueMap.put(key, value);
        return (T) value;
    }

    protected static <T> T queryFunctionConfigTableValue(FunctionConfigTableColumn column) {
        String key = generateKey(FunctionConfigTableColumn.class.getSimpleName(), column.key);
        if (((StrategyConfig)getInstance()).valueMap.containsKey(key)) {
            return (T)((StrategyConfig)getInstance()).valueMap.get(key);
        }
        Object value = ConfigManager.getInstance().queryFunctionConfigTableValue(column);
        ((StrategyConfig)getInstance()).valueMap.put(key, value);
        return (T) value;
    }

    /**
     * Typed as the entity directly, so the cast happens inside this method and a wrongly typed
     * stored object throws here.
     */
    protected static Domain.FunctionMenuEntity queryFunctionMenuTableValue(FunctionMenuTableColumn column) {
        String key = generateKey(FunctionMenuTableColumn.class.getSimpleName(), column.key);
        if (((StrategyConfig)getInstance()).valueMap.containsKey(key)) {
            return (Domain.FunctionMenuEntity) ((StrategyConfig)getInstance()).valueMap.get(key);
        }
        Domain.FunctionMenuEntity value = ConfigManager.getInstance().queryFunctionMenuTableValue(column);
        ((StrategyConfig)getInstance()).valueMap.put(key, value);
        return value;
    }

    protected static List<Domain.FunctionVehicleMenu> queryFunctionVehicleMenuList() {
        // Not cached: each call reaches ConfigManager.
        return ConfigManager.getInstance().queryFunctionVehicleMenuList();
    }

    protected static Domain.VehicleAssemblyConfigEntity queryVehicleAssemblyConfigValue(int index) {
        // The index becomes the key text, so index 3 is cached as
        // "VehicleAssemblyConfigTableColumn#3".
        String key = generateKey(VehicleAssemblyConfigTableColumn.class.getSimpleName(), String.valueOf(index));
        if (((StrategyConfig)getInstance()).valueMap.containsKey(key)) {
            return (Domain.VehicleAssemblyConfigEntity) ((StrategyConfig)getInstance()).valueMap.get(key);
        }
        Domain.VehicleAssemblyConfigEntity value = ConfigManager.getInstance().queryVehicleAssemblyConfigValue(index);
        ((StrategyConfig)getInstance()).valueMap.put(key, value);
        return value;
    }

    protected static Domain.VehicleAssemblyConfigEntity queryVehicleAssemblyConfigValue(String id) {
        // Unlike the index lookup, this one is not cached.
        return ConfigManager.getInstance().queryVehicleAssemblyConfigValue(id);
    }

    protected static String queryRouterMapValueByRouter(String router) {
        // Selects RouterMap rows whose router column equals the argument, through the
        // RouterMapTableDao singleton.
        QueryBuilder<Domain.RouterMap> query = new QueryBuilder<>(Domain.RouterMap.class);

        WhereBuilder where = new WhereBuilder(Domain.RouterMap.class);
        where.equals("router", router);

        query.where(where);

        ArrayList<Domain.RouterMap> list = Dao.RouterMapTableDao.getInstance().query(query);
        boolean isEmpty = Check.isEmpty(list);

        // No match, or a null first row, gives an empty string rather than null; with several
        // matches only the first row's value is used.
        if (isEmpty) {
            return "";
        }
        return list.get(0) != null ? list.get(0).getValue() : "";
    }

    /**
     * Holds cached answers for the static helpers and isDebug; values stay as ConfigManager
     * returned them, except for isDebug's parsed Boolean.
     */
    private Map<String, Object> valueMap;


    /**
     * 是否是调试模式
     * @return
     */
    @Override
    public Boolean isDebug() {
        // Stores the parsed Boolean, not the raw text, under its own key, apart from the one
        // that queryConfigTableValue uses for DEBUG.
        String key = generateKey("isDebug", ConfigTableColumn.DEBUG.key);
        if (valueMap.containsKey(key)) {
            return (Boolean) valueMap.get(key);
        }
        // Boolean.valueOf gives true only for "true" in any case, so "TRUE" is true and "1", "yes"
        // or null are false.
        Boolean value = Boolean.valueOf((String) ConfigManager.getInstance()
                .queryConfigTableValue(ConfigTableColumn.DEBUG));
        ((StrategyConfig)getInstance()).valueMap.put(key, value);
        return value;
    }

    @Override
    public String loggerTag() {
        return queryConfigTableValue(ConfigTableColumn.DEBUG);
    }

    @Override
    public String routerScheme() {
        return queryConfigTableValue(ConfigTableColumn.ROUTER_SCHEME);
    }

    @Override
    public String routerHttpHost() {
        return queryConfigTableValue(ConfigTableColumn.ROUTER_HTTP_HOST);
    }

    @Override
    public Integer versionName() {
        // As with the other typed getters, the cached object must already be an Integer, since no
        // conversion from text happens in this class.
        return queryConfigTableValue(ConfigTableColumn.VERSION_NAME);
    }

    @Override
    public Integer versionCode() {
        return queryConfigTableValue(ConfigTableColumn.VERSION_CODE);
    }

    @Override
    public String projectDirectoryName() {
        return queryConfigTableValue(ConfigTableColumn.PROJECT_DIRECTORY_NAME);
    }

    @Override
    public String wifiNameRules() {
        return queryConfigTableValue(ConfigTableColumn.WIFI_NAME_RULES);
    }

    @Override
    public String bluetoothNameRules() {
        return queryConfigTableValue(ConfigTableColumn.BLUETOOTH_NAME_RULES);
    }

    @Override
    public Integer detectionValue() {
        return queryConfigTableValue(ConfigTableColumn.DETECTION_VALUE);
    }

    @Override
    public Integer diagnoseValue() {
        return queryConfigTableValue(ConfigTableColumn.DIAGNOSE_VALUE);
    }

    @Override
    public Integer rewriteValue() {
        return queryConfigTableValue(ConfigTableColumn.REWRITE_VALUE);
    }

    @Override
    public Boolean hasCanResistances() {
        // Boolean settings come straight from the cache and can be null, so unboxing them into a
        // boolean at a call site can throw NullPointerException.
        return queryConfigTableValue(ConfigTableColumn.CAN_RESISTANCES);
    }

    @Override
    public String eolFileDefaultRule() {
        return queryConfigTableValue(ConfigTableColumn.EOL_FILE_DEFAULT_RULE);
    }

    @Override
    public String eolFileRules() {
        return queryConfigTableValue(ConfigTableColumn.EOL_FILE_RULES);
    }

    @Override
    public Boolean isEnableSecurityRole() {
        return queryConfigTableValue(ConfigTableColumn.SECURITY_ROLE);
    }

    @Override
    public Boolean isMultiLanguage() {
        return queryConfigTableValue(ConfigTableColumn.MULTI_LANGUAGE);
    }

    @Override
    public Domain.FunctionMenuEntity basicInfoFunctionMenu() {
        // Menu entities are cached by reference, so every caller gets the same object, and changes
        // made through its setters are seen by later callers.
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.BASIC_INFO);
    }

    @Override
    public Domain.FunctionMenuEntity iniInfoFunctionMenu() {
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.INI_INFO);
    }

    @Override
    public Domain.FunctionMenuEntity dtcInfoFunctionMenu() {
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.DTC_INFO);
    }

    @Override
    public Domain.FunctionMenuEntity parameterTestFunctionMenu() {
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.PARAMETER_TEST);
    }

    @Override
    public Domain.FunctionMenuEntity dynamicTestFunctionMenu() {
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.DYNAMIC_TEST);
    }

    @Override
    public Domain.FunctionMenuEntity canBusFunctionMenu() {
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.CAN_BUS);
    }

    @Override
    public Domain.FunctionMenuEntity codeInfoFunctionMenu() {
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.CODE_INFO);
    }

    @Override
    public Domain.FunctionMenuEntity historyDataFunctionMenu() {
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.HISTORY_DATA);
    }

    @Override
    public Domain.FunctionMenuEntity eolOfflineRewriteFunctionMenu() {
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.EOL_OFFLINE_REWRITE);
    }

    @Override
    public Domain.FunctionMenuEntity eolApplyRewriteFunctionMenu() {
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.EOL_APPLY_REWRITE);
    }

    @Override
    public Domain.FunctionMenuEntity eolRemoteRewriteFunctionMenu() {
        return queryFunctionMenuTableValue(FunctionMenuTableColumn.EOL_REMOTE_REWRITE);
    }

    @Override
    public List<Domain.FunctionVehicleMenu> getFunctionVehicleMenuList() {
        // A new list is built on each call, so callers may add or remove entries without affecting
        // other callers.
        List<Domain.FunctionVehicleMenu> list = new ArrayList<>();
        try{
            list.addAll(queryFunctionVehicleMenuList());
        }catch (Exception e){
            e.printStackTrace();
        }
        // With no stored rows, one default menu is built from each FunctionVehicleMenuTableColumn
        // constant, in declaration order.
        if(list.size() == 0){
            for(FunctionVehicleMenuTableColumn columan : FunctionVehicleMenuTableColumn.values()){
                list.add(new Domain.FunctionVehicleMenu(columan.key,
                        columan.description,
                        columan.description,
                        columan.is_support_local,
                        columan.is_support_remote,
                        columan.value));
            }
        }
        return list;
    }

    @Override
    public Boolean hasIniInfoWriteOperation() {
        return queryFunctionConfigTableValue(FunctionConfigTableColumn.INI_INFO_WRITE_OPERATION);
    }

    @Override
    public Boolean hasIniInfoImportOperation() {
        return queryFunctionConfigTableValue(FunctionConfigTableColumn.INI_INFO_IMPORT_OPERATION);
    }

    @Override
    public Boolean hasIniInfoExportOperation() {
        return queryFunctionConfigTableValue(FunctionConfigTableColumn.INI_INFO_EXPORT_OPERATION);
    }

    @Override
    public Boolean hasCodeInfoWriteOperation() {
        return queryFunctionConfigTableValue(FunctionConfigTableColumn.CODE_INFO_WRITE_OPERATION);
    }

    @Override
    public Boolean hasCodeInfoImportOperation() {
        return queryFunctionConfigTableValue(FunctionConfigTableColumn.CODE_INFO_IMPORT_OPERATION);
    }

    @Override
    public Boolean hasCodeInfoExportOperation() {
        return queryFunctionConfigTableValue(FunctionConfigTableColumn.CODE_INFO_EXPORT_OPERATION);
    }
    @Override
    public Boolean parameterTestCanSelectAll() {
        // Fixed answer with no table lookup and no caching.
        return false;
    }

    @Override
    public Integer parameterTestItemMaxNum() {
        // Limits come from the function config table; a null from ConfigManager is cached and
        // returned as null.
        return queryFunctionConfigTableValue(FunctionConfigTableColumn.PARAMETER_TEST_ITEM_MAX_NUM);
    }

    @Override
    public Integer parameterTestCurveMaxNum() {
        return queryFunctionConfigTableValue(FunctionConfigTableColumn.PARAMETER_TEST_CURVE_MAX_NUM);
    }

    @Override
    public Boolean hasCanBusMultipleOperation() {
        return queryFunctionConfigTableValue(FunctionConfigTableColumn.CAN_BUS_MULTIPLE_OPERATION);
    }

    @Override
    public Boolean hasCanBusFourWays() {
        return queryFunctionConfigTableValue(FunctionConfigTableColumn.CAN_BUS_FOUR_WAYS);
    }

    @Override
    public String softwareProvider() {
        // Constant table values are cached under their own tag, so a constant and a config column
        // with the same key do not collide.
        return queryConstantTableValue(ConstantTableColumn.SOFTWARE_PROVIDER);
    }

    @Override
    public String serviceWebsite() {
        return queryConstantTableValue(ConstantTableColumn.SERVICE_WEBSITE);
    }

    @Override
    public String serviceContact() {
        return queryConstantTableValue(ConstantTableColumn.SERVICE_CONTACT);
    }

    @Override
    public String customerName() {
        return queryConstantTableValue(ConstantTableColumn.CUSTOMER_NAME);
    }

    @Override
    public Integer supplierType() {
        return queryConstantTableValue(ConstantTableColumn.SUPPLIER_TYPE);
    }

    @Override
    public Integer connectionType() {
        return queryConstantTableValue(ConstantTableColumn.CONNECTION_TYPE);
    }

    @Override
    public Domain.VehicleAssemblyConfigEntity vehicleAssemblyConfig(int index) {
        // Repeated calls with the same index return the same cached entity object.
        return queryVehicleAssemblyConfigValue(index);
    }

    @Override
    public Domain.VehicleAssemblyConfigEntity vehicleAssemblyConfig(String stringResId) {
        return queryVehicleAssemblyConfigValue(stringResId);
    }

    @Override
    public String routerMapValue(String router) {
        // Runs a database query on every call; nothing is cached.
        return queryRouterMapValueByRouter(router);
    }

    @Override
    public String bluetoothWifiSort() {
        return queryConfigTableValue(ConfigTableColumn.BLUETOOTH_WIFI_SORT);
    }

}
