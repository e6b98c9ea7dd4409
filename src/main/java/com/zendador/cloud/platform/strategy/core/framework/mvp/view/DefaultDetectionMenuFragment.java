/*
 * Drives the main detection menu screen: it shows a menu of vehicle functions, handles the one-key
 * diagnosis button, and routes to the chosen function. Presenter requests (config, forwardOneKey,
 * onShowMenuList, onMenuClick, disconnect) pair by name with the View callbacks implemented here.
 * A config event shows progress and asks the presenter to configure; onConfig then registers the
 * status light, whose updates are re-posted as car-box status events. On display, the menu is
 * built from StrategyConfig, filtered by remote or local mode, and each entry key is mapped to an
 * icon, a label and a router name. A menu click records the detection type for the diagnosis and
 * rewrite entries and then starts the route. Disconnect and box-check failure both post the finish
 * event.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.ConfigProperties;
import com.zendador.cloud.platform.strategy.core.config.Domain;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DetectionVehicleHomeEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.UpdateCarBoxStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDetectionMenuFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDetectionVehicleHomeViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDetectionMenuPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：主菜单界面
 */
@RequiresPresenter(DefaultDetectionMenuPresenterImpl.class)
public class DefaultDetectionMenuFragment
        extends BaseRemoteFragment<DefaultDetectionMenuPresenterImpl, DetectionMenuDataModel>
        implements IDefaultDetectionMenuFunction.View {

    /**
     * Injected by name; registered in onConfig and unregistered in onDestroy, so the two calls
     * bracket the status-light subscription.
     */
    @ControllerInject(name = "lightController")
    protected RmiStatusLightController lightController;

    /**
     * Assigned in onContentLayoutCreated; onShowMenuList dereferences it, so it must not run
     * before the content layout exists.
     */
    protected DefaultDetectionVehicleHomeViewHolder mViewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler runs its body through the UI helper's UI-thread runner because it shows
        // progress, which touches views.
        DetectionVehicleHomeEvent.config().register(this, (v)-> getUiHelper().runOnUiThread(()->{
            getUiHelper().showProgress();
            getPresenter().config();
        }));
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_main_menu_label_rapid_diagnosis);
    }

    @Override
    protected boolean isShowNetworkLatency() {
        return true;
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDetectionVehicleHomeViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // The holder is resolved from the inflated content layout and must be bound here before
        // any menu callback uses it.
        mViewHolder = ViewHolderProviders.of(contentLayout).get(DefaultDetectionVehicleHomeViewHolder.class);
        mViewHolder.oneKeyButton.setOnClickListener((v)-> {
            getUiHelper().showProgress();
            getPresenter().forwardOneKey();
        });

        // Progress is shown as soon as the layout exists; onCheckBoxFailure is the dismissal in
        // this class.
        getUiHelper().showProgress();
    }

    @Override
    public void onResume() {
        // The detection type is reset to NONE on every resume, before super, so returning to the
        // menu clears any Diagnosis or Rewrite choice that onMenuClick saved.
        PreferenceSettings.getInstance().saveEnumInfo(DetectionType.NONE);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, ending the subscription opened in onConfig.
        lightController.unregisterStatusLight().execute();
        super.onDestroy();
    }

    @Override
    protected void onDisplay() {
        // The disconnect handler is registered each time the screen is displayed, and then the
        // presenter is asked to show the menu list.
        DetectionVehicleHomeEvent.disconnect()
                .register(this, (v)-> getPresenter().disconnect());
        getPresenter().onShowMenuList();
    }

    @Override
    public void onConfig() {
        // Each status update is reduced to its car-box status and re-posted as an
        // UpdateCarBoxStatusEvent.
        lightController.registerStatusLight().execute((ExecuteConsumer<StatusLightDataModel>) statusLight->
                UpdateCarBoxStatusEvent.create().post(statusLight.getCarBoxStatus()));
    }

    /**
     * 进入一键诊断
     */
    @Override
    public void onForwardOneKey() {
        RouterWrapper.newBuilder(getActivity())
                .setRouterName("detection$one_key")
                .build().start();
    }

    @Override
    public void onShowMenuList() {
        // The list is rebuilt from configuration on every call, and the click listener hands each
        // click back to the presenter rather than routing directly.
        mViewHolder.showMenuList(getMenuInfoList());
        mViewHolder.setOnMenuClickListener(menuInfo ->
                getPresenter().onMenuClick(menuInfo));
    }

    /**
     * This display callback and the three after it do nothing on this screen; subclasses can
     * override them.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayTechnicianLocal() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onMenuClick(MenuInfo<DetectionMenuData> menuInfo) {
        // The router name must be non-null because equals is called on it; every entry built by
        // createMenuInfoByKey sets one.
        String routerName = menuInfo.getData().getRouterName();
        // Only the diagnosis and rewrite routes save a detection type; the remote, annual survey
        // and OBD info routes leave the NONE set in onResume.
        if (routerName.equals(RouterControllerBridge.RouterNameHelper.get_detection_diagnosis())) {
            PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Diagnosis);
        }else if(routerName.equals(RouterControllerBridge.RouterNameHelper.get_detection_rewrite())){
            PreferenceSettings.getInstance().saveEnumInfo(DetectionType.Rewrite);
        }
        // The route's parameters come from the menu data; createMenuInfoByKey never sets them, so
        // they are whatever DetectionMenuData holds by default.
        RouterWrapper.newBuilder(getActivity())
                .setRouterName(routerName)
                .setParams(menuInfo.getData().getParam())
                .build().start();
    }

    @Override
    public void onDisconnect() {
        // The stored stitch group is replaced with StitchTypeInfo(-1, "") before the finish event
        // is posted.
        PreferenceSettings.getInstance().saveTargetInfo("stitch_group", new StitchTypeInfo(-1,""));
        DetectionVehicleHomeEvent.finish().post();
    }

    @Override
    public void onCheckBoxFailure(String message) {
        getUiHelper().dismissProgress();
        // Confirming the tip posts the same finish event as a disconnect.
        getUiHelper().showTips(message,getString(R.string.dialog_button_confirm),(dialog, which) ->{
            DetectionVehicleHomeEvent.finish().post();
        });
    }

/*====================================================制定那菜单类===============================*/

    protected List<MenuInfo<DetectionMenuData>> getMenuInfoList() {
        // Filtering runs before mapping, and entries whose key maps to nothing are dropped. For
        // example, three configured entries with one unsupported and one of an unknown key yield a
        // single menu item.
        List<Domain.FunctionVehicleMenu> menuConfigInfoList = filterMenuConfigList(StrategyConfig.getInstance().getFunctionVehicleMenuList());
        List<MenuInfo<DetectionMenuData>> menuInfoList = new ArrayList<>();
        for (Domain.FunctionVehicleMenu menuConfig : menuConfigInfoList) {
            MenuInfo<DetectionMenuData> menuInfo = createMenuInfoByKey(menuConfig.getKey(), menuConfig.getValue());
            if(menuInfo != null){
                menuInfoList.add(menuInfo);
            }
        }
        return menuInfoList;
    }

    protected List<Domain.FunctionVehicleMenu> filterMenuConfigList(List<Domain.FunctionVehicleMenu> menuConfigInfoList) {
        List<Domain.FunctionVehicleMenu> supportedMenus = new ArrayList<>();
        for (Domain.FunctionVehicleMenu item : menuConfigInfoList) {
            // The mode is read for each item. In remote mode, an item with supportRemote true and
            // supportLocal false is kept; in local mode the same item is dropped.
            boolean supported = RemoteAgency.getInstance().isRemoteMode()
                    ? item.getSupportRemote() : item.getSupportLocal();
            if (supported) {
                supportedMenus.add(item);
            }
        }

        return supportedMenus;
    }

    /**
     * The constant's key is the receiver of equals, so a null key falls through every branch and
     * returns null, which getMenuInfoList skips.
     */
    private MenuInfo<DetectionMenuData> createMenuInfoByKey(String key,String value){
        if (ConfigProperties.FunctionVehicleMenuTableColumn.ECU_TEST.getKey().equals(key)){//电脑测试
            return createMenuInfo(R.drawable.ic_menu_vehicle_diagnosis,R.string.detection_main_menu_label_diagnosis,value,
                    new DetectionMenuData().setRouterName(RouterControllerBridge.RouterNameHelper.get_detection_diagnosis()));
        }else if (ConfigProperties.FunctionVehicleMenuTableColumn.REWRITE.getKey().equals(key)){//改装参数配置
            return createMenuInfo(R.drawable.ic_menu_vehicle_rewrite,R.string.detection_main_menu_label_rewrite,value,
                    new DetectionMenuData().setRouterName(RouterControllerBridge.RouterNameHelper.get_detection_rewrite()));
        }else if (ConfigProperties.FunctionVehicleMenuTableColumn.REMOTE.getKey().equals(key)){//诊断仪远程测试
            return createMenuInfo(R.drawable.ic_menu_vehicle_remote,R.string.detection_main_menu_label_remote,value,
                    new DetectionMenuData().setRouterName("detection$remote"));
        }else if (ConfigProperties.FunctionVehicleMenuTableColumn.ANNUAL_SURVEY.getKey().equals(key)){//年检
            return createMenuInfo(R.drawable.ic_detection_main_menu_annual_survey,R.string.detection_main_menu_label_annual_survey,value,
                    new DetectionMenuData().setRouterName("detection$annual_survey"));
        }else if (ConfigProperties.FunctionVehicleMenuTableColumn.OBD_INFO.getKey().equals(key)){//联网查询
            return createMenuInfo(R.drawable.ic_detection_main_menu_obd_info,R.string.detection_main_menu_label_obd_info,value,
                    new DetectionMenuData().setRouterName("detection$obd_info"));
        }else {
            return null;
        }
    }

    /**
     * The entry is enabled only when support equals "true" ignoring case: "TRUE" enables it, while
     * "yes" or "1" disable it. A null support throws NullPointerException.
     */
    protected MenuInfo<DetectionMenuData> createMenuInfo( @DrawableRes int imageResId,
                                                          @StringRes int nameResId,
                                                          String support,
                                                          DetectionMenuData target) {

        return MenuInfo.<DetectionMenuData>newBuilder()
                .withIconResId(imageResId).withNameResId(nameResId)
                .withEnable(support.equalsIgnoreCase("true")).withData(target)
                .build();
    }

}
