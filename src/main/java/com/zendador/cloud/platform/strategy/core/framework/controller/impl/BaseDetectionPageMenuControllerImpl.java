/*
 * Builds the detection page menu. loadMenuInfos records the client version, reads the stored
 * target ECU info, turns it into function names through EcuSupportFunctionFixFunc, and maps each
 * name to a MenuInfo. Each entry's enabled flag depends on the user's role permissions when role
 * management is on. The names and the finished menu list are written into the controller's
 * MenuInfoDataModel, which is then emitted. Subclasses change which entries appear by overriding
 * onCreateMenuInfos or buildMenuInfo, and change how an entry looks by overriding the individual
 * create methods.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionPageMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSupportFunctionFixFunc;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names MenuInfoDataModel as the model type this controller works with.
 */
@RequiresDataModel(MenuInfoDataModel.class)
public abstract class BaseDetectionPageMenuControllerImpl extends DefaultController<MenuInfoDataModel> implements RmiDetectionPageMenuController {

    /**
     * Changed only through setCurrentCategory; loadMenuInfos neither reads nor changes it.
     */
    private String currentCategory;

    @Override
    public DataModelObservable<MenuInfoDataModel> loadMenuInfos() {
        // Uses client version 1 when the caller gives none.
        return loadMenuInfos(1);
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> loadMenuInfos(int clientVersion) {
        // The version is saved when this method is called, before and regardless of any
        // subscription to the returned observable.
        PreferenceSettings.getInstance().saveTargetInfo(PreferenceConfigsKey.CLIENT_VERSION, clientVersion);
        // The lambda's emitter is the outer one that delivers the model. Inside the anonymous
        // subscribe below, a parameter with the same name refers to the inner ECU-info stream,
        // while the success and error lambdas further down use the outer one again.
        return DataModelObservable.put(emitter -> Observable
                .create(new ObservableOnSubscribe<DiagnoseEcuInfoCompat>() {
                    @Override
                    public void subscribe(ObservableEmitter<DiagnoseEcuInfoCompat> emitter) throws Exception {
                        // The stored target ECU info is read again on every subscription. RxJava 2
                        // rejects null, so if nothing is stored the inner stream ends in an error
                        // and no menu is emitted. The error is passed on to the caller below.
                        emitter.onNext(PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class));
                    }
                })
                .map(new EcuSupportFunctionFixFunc())
                .subscribe(functionNames -> {
                    // A new menu list is built for each emission. onCreateMenuInfos fills it, and
                    // both the names and the list are written into the shared model before it is
                    // emitted.
                    List<MenuInfo> menuInfos = new ArrayList<>();
                    onCreateMenuInfos(functionNames, menuInfos);
                    MenuInfoDataModel dataModel = $model();
                    dataModel.setPowerNames(functionNames);
                    dataModel.setMenuInfos(menuInfos);
                    // Only onNext is sent; this method signals no completion. Errors from reading,
                    // mapping or building the menus are passed to the outer emitter's onError.
                    emitter.onNext(dataModel);
                }, throwable -> emitter.onError(throwable)));
    }

    @Override
    public List<String> getSupportedFunctions() {
        // Returns the names known to PowerType, independent of the stored ECU info that
        // loadMenuInfos uses.
        return PowerType.getPowerNames();
    }

    @Override
    public String getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(String currentCategory) {
        this.currentCategory = currentCategory;
    }

    /**
     * 创建菜单模型，子类可以通过该方法重载，自定义创建菜单模型方式
     *
     * @param functionNames 配置车型支持的省电项
     * @param menuInfos 板块类型菜单
     */
    protected void onCreateMenuInfos(List<String> functionNames, List<MenuInfo> menuInfos) {
        // Menus keep the order of functionNames. Names for which buildMenuInfo returns null are
        // skipped, so the list can be shorter than the input, or empty.
        for (String functionName : functionNames) {
            MenuInfo menuInfo = buildMenuInfo(functionName);
            if (menuInfo != null) {
                menuInfos.add(menuInfo);
            }
        }
    }

    /**
     * 构建菜单模型，子类可以通过该方法重载，自定义创建菜单模型方式
     *
     * @param functionName 菜单功能名称
     *
     * @return 菜单模型
     */
    protected MenuInfo buildMenuInfo(String functionName) {
        MenuInfo menuInfo;
        // If valueOfType returns null, the switch throws NullPointerException. The default branch
        // only covers PowerType constants not listed here, and those yield no menu.
        PowerType type = PowerType.valueOfType(functionName);
        // For example, a name that maps to PowerType.Can produces the CAN bus entry, whose enabled
        // flag comes from checkModulePermission(PowerType.Can).
        switch (type) {
            case QrIQa:
                menuInfo = createCodeInfoMenuInfo();
                break;
            case EngineCar:
                menuInfo = createBasicInfoMenuInfo();
                break;
            case DtcCode:
                menuInfo = createDtcMenuInfo();
                break;
            case DynamicTest:
                menuInfo = createDynamicTestMenuInfo();
                break;
            case ParameterTest:
                menuInfo = createParameterTestMenuInfo();
                break;
            case Can:
                menuInfo = createCanBusMenuInfo();
                break;
            case Ini:
                menuInfo = createIniInfoMenuInfo();
                break;
            case Eol:
                menuInfo = createEolRewriteMenuInfo();
                break;
            case EolOffline:
                menuInfo = createEolOfflineRewriteMenuInfo();
                break;
            case EolRemote:
                menuInfo = createEolRemoteRewriteMenuInfo();
                break;
            default:
                menuInfo = null;
                break;
        }
        return menuInfo;
    }

    /**
     * 判断是否用户角色管理
     */
    protected boolean isEnableSecurityRole() {
        // Compared with Boolean.TRUE. If the config returns a Boolean, a null value counts as
        // disabled instead of throwing on unboxing.
        return StrategyConfig.getInstance().isEnableSecurityRole() == Boolean.TRUE;
    }

    /**
     * 检查用户权限，是否有权限使用该功能
     *
     * @param type 省电项类型
     *
     * @return 验证结果
     */
    protected boolean checkModulePermission(PowerType type) {
        // Checks by the type's power name, so it follows the same name-based rule as the overload
        // below.
        return checkModulePermission(type.getPowerName());
    }

    /**
     * 检查用户权限，是否有权限使用该功能
     *
     * @param name 省电项名称
     *
     * @return 验证结果
     */
    protected boolean checkModulePermission(String name) {
        // With role management off, every function is allowed; otherwise the permission manager
        // decides by name. A denied function still gets a menu entry, only with its enabled flag
        // set to false.
        if (!isEnableSecurityRole()) {
            return true;
        }
        if (RoleUserPermissionManager.getInstance().hasPermission(name)) {
            return true;
        }
        return false;
    }

    /**
     * Each create method sets the icon, the label, the data string attached to the entry, and an
     * enabled flag from the permission check for its PowerType. The permission is evaluated each
     * time the menu is built.
     */
    protected MenuInfo createBasicInfoMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_basic)
                .withNameResId(R.string.detection_menu_label_basic_info)
                .withData("detection$diagnosis$basic_info")
                .withEnable(checkModulePermission(PowerType.EngineCar))
                .build();
    }

    protected MenuInfo createIniInfoMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_ini)
                .withNameResId(R.string.detection_menu_label_ini_info)
                .withData("detection$diagnosis$ini_info")
                .withEnable(checkModulePermission(PowerType.Ini))
                .build();
    }

    protected MenuInfo createDtcMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dtc)
                .withNameResId(R.string.detection_menu_label_dtc_code)
                .withData("detection$diagnosis$dtc_info")
                .withEnable(checkModulePermission(PowerType.DtcCode))
                .build();
    }

    protected MenuInfo createCanBusMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_can)
                .withNameResId(R.string.detection_menu_label_can_bus)
                .withData("detection$diagnosis$can_bus")
                .withEnable(checkModulePermission(PowerType.Can))
                .build();
    }

    protected MenuInfo createParameterTestMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_parameter_test)
                .withNameResId(R.string.detection_menu_label_parameter_test)
                .withData("detection$diagnosis$parameter_test")
                .withEnable(checkModulePermission(PowerType.ParameterTest))
                .build();
    }

    protected MenuInfo createDynamicTestMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_dynamic_test)
                .withNameResId(R.string.detection_menu_label_dynamic_test)
                .withData("detection$diagnosis$dynamic_test")
                .withEnable(checkModulePermission(PowerType.DynamicTest))
                .build();
    }

    protected MenuInfo createCodeInfoMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_code)
                .withNameResId(R.string.detection_menu_label_code_info)
                .withData("detection$diagnosis$code_info")
                .withEnable(checkModulePermission(PowerType.QrIQa))
                .build();
    }

    /**
     * The three EOL entries share one icon and differ in label, data string and the PowerType that
     * is checked.
     */
    protected MenuInfo createEolRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_eol)
                .withNameResId(R.string.detection_menu_label_eol)
                .withData("detection$eol")
                .withEnable(checkModulePermission(PowerType.Eol))
                .build();
    }

    protected MenuInfo createEolOfflineRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_eol)
                .withNameResId(R.string.detection_menu_label_eol_offline)
                .withData("detection$eol_offline")
                .withEnable(checkModulePermission(PowerType.EolOffline))
                .build();
    }

    protected MenuInfo createEolRemoteRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_eol)
                .withNameResId(R.string.detection_menu_label_eol_remote)
                .withData("detection$rewrite$eol_remote")
                .withEnable(checkModulePermission(PowerType.EolRemote))
                .build();
    }


    /**
     * Same icon and label as createIniInfoMenuInfo, but with a different data string, and the
     * permission is checked by the literal name "iniRewrite" instead of a PowerType.
     */
    protected MenuInfo createIniInfoRewriteMenuInfo() {
        return MenuInfo.newBuilder()
                .withIconResId(R.drawable.ic_menu_detection_ini)
                .withNameResId(R.string.detection_menu_label_ini_info)
                .withData("detection$ini_info_rewrite")
                .withEnable(checkModulePermission("iniRewrite"))
                .build();
    }
}
