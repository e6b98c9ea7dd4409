package com.zendador.cloud.platform.strategy.core.config;

import java.util.List;

/**
 * Read-only access to the strategy configuration tables. In StrategyConfig most getters cache
 * their first result per column, null included, for the life of the process, so later table
 * changes are not seen. routerMapValue, the string form of vehicleAssemblyConfig and
 * getFunctionVehicleMenuList query again on every call. routerMapValue gives an empty string when
 * no row matches. getFunctionVehicleMenuList falls back to defaults from
 * FunctionVehicleMenuTableColumn when the read fails or finds no rows. parameterTestCanSelectAll
 * is false in StrategyConfig whatever the tables hold. diagnoseValue and rewriteValue are the
 * numbers FunctionMenuEntity compares its value against to choose Diagnose or Rewrite.
 */
public interface IStrategyConfig extends ConfigProperties {
    /**
     * 获取路由映射表中路径的映射值
     * @param router
     * @return
     */
    String routerMapValue(String router);

    /**
     * 车型装配配置-配置信息
     * @param index
     * @return
     */
    Domain.VehicleAssemblyConfigEntity vehicleAssemblyConfig(int index);

    /**
     * 车型装配配置-配置信息
     * @param stringResId
     * @return
     */
    Domain.VehicleAssemblyConfigEntity vehicleAssemblyConfig(String stringResId);

    /**
     * 车型配置特有功能项列表
     */
    public List<Domain.FunctionVehicleMenu> getFunctionVehicleMenuList();

    /**
     * 是否是调试模式
     * @return
     */
    Boolean isDebug();
    /**
     * 获取日志的TAG
     * @return
     */
    String loggerTag();


    /**
     * 路由
     * @return
     */
    String routerScheme();


    /**
     * 路由
     * @return
     */
    String routerHttpHost();

    /**
     * 版本名称
     * @return
     */
    Integer versionName();


    /**
     * 版本号
     * @return
     */
    Integer versionCode();


    /**
     * 获取存储项目配置文件的目录名称
     * @return
     */
    String projectDirectoryName();

    /**
     * 获取 WiFi 名称 规则
     * @return
     */
    String wifiNameRules();

    /**
     * 获取Wifi 和蓝牙的排序方式
     * @return
     */
    String bluetoothWifiSort();
    /**
     * 获取 蓝牙 名称 规则
     * @return
     */
    String bluetoothNameRules();

    /**
     * 检测类型
     * @return
     */
    Integer detectionValue();

    /**
     * 诊断类型
     * @return
     */
    Integer diagnoseValue();

    /**
     * 改写类型
     * @return
     */
    Integer rewriteValue();

    /**
     * 是否有CAN电阻
     * @return
     */
    Boolean hasCanResistances();

    /**
     * 获取Eol默认导入方式
     * @return
     */
    String eolFileDefaultRule();

    /**
     * 获取Eol文件导入方式
     * @return
     */
    String eolFileRules();



    /**
     * 是否允许安全角色验证
     * @return
     */
    Boolean isEnableSecurityRole();

    /**
     * 是否支持多语言
     * @return
     */
    Boolean isMultiLanguage();


    /**
     * 基本信息-功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity basicInfoFunctionMenu();

    /**
     * Ini信息-功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity iniInfoFunctionMenu();

    /**
     * DTC信息-功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity dtcInfoFunctionMenu();

    /**
     * 参数测试-功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity parameterTestFunctionMenu();

    /**
     * 动态测试功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity dynamicTestFunctionMenu();

    /**
     * Can总线功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity canBusFunctionMenu();

    /**
     * 编码信息-功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity codeInfoFunctionMenu();

    /**
     * 历史数据-功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity historyDataFunctionMenu();

    /**
     * 离线改写-功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity eolOfflineRewriteFunctionMenu();

    /**
     * 在线改写-功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity eolApplyRewriteFunctionMenu();

    /**
     * 远程改写-功能项配置信息
     * @return
     */
    Domain.FunctionMenuEntity eolRemoteRewriteFunctionMenu();


    /**
     * Ini文件写入功能配置信息
     * @return
     */
    Boolean hasIniInfoWriteOperation();
    /**
     * Ini文件导入功能配置信息
     * @return
     */
    Boolean hasIniInfoImportOperation();
    /**
     * Ini文件导出功能配置信息
     * @return
     */
    Boolean hasIniInfoExportOperation();

    /**
     * 编码文件写入功能配置信息
     * @return
     */
    Boolean hasCodeInfoWriteOperation();
    /**
     * 编码文件导入功能配置信息
     * @return
     */
    Boolean hasCodeInfoImportOperation();

    /**
     * 编码文件导出功能配置信息
     * @return
     */
    Boolean hasCodeInfoExportOperation();

    /**
     * 参数测试是否支持全选功能
     * @return
     */
    Boolean parameterTestCanSelectAll();
    /**
     * 参数测试最大数量
     * @return
     */
    Integer parameterTestItemMaxNum();
    /**
     * 参数测试曲线显示最大数量
     * @return
     */
    Integer parameterTestCurveMaxNum();

    /**
     * 多路CAN分析功能配置信息
     * @return
     */
    Boolean hasCanBusMultipleOperation();

    /**
     * 四路CAN分析功能配置信息
     * @return
     */
    Boolean hasCanBusFourWays();

    /**
     * 软件提供商
     */
    String softwareProvider();

    /**
     * 技术服务网址
     */
    String serviceWebsite();

    /**
     * 技术服务联系方式
     */
    String serviceContact();

    /**
     * 工具对应客户名称
     */
    String customerName();

    /**
     * 转接盒供应商类型
     */
    Integer supplierType();

    /**
     * 通讯方式
     */
    Integer connectionType();
}
