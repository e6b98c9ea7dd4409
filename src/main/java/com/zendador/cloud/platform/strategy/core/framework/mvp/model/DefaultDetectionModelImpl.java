/*
 * Backs the detection menu: each action calls the injected controller through getController() and
 * hands the result to the caller's consumer. A menu click picks one of five forward calls by the
 * item's router name. Any other name returns the current data model unchanged.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDetectionMenuFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultDetectionModelImpl extends DefaultModel<DetectionMenuDataModel> implements IDefaultDetectionMenuFunction.Model {

    /**
     * Filled by injection under the name "detectionMenuController". Actions reach it only through
     * getController(), so a subclass that overrides that method redirects every action.
     */
    @ControllerInject(name = "detectionMenuController")
    protected RmiDetectionMenuController controller;

    public DefaultDetectionModelImpl(Context context) {
        super(context);
    }

    @Override
    public DetectionMenuDataModel initDataModel() {
        return super.getDataModel();
    }

    @Override
    public RmiDetectionMenuController getController() {
        return this.controller;
    }

    @Override
    public void config(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        this.getController().config()
                .execute(consumer);
    }

    @Override
    public void forwardOneKey(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        this.getController().forwardOneKey()
                .execute(consumer);
    }

    @Override
    public void onShowMenuList(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        this.getController().showMenuList()
                .execute(consumer);
    }

    @Override
    public void onMenuClick(MenuInfo<DetectionMenuData> menuInfo, ExecuteConsumer<DetectionMenuDataModel> consumer) {
        // menuInfo and its data must be non-null, or this line throws. The comparisons below call
        // equals on the constant, so a null router name simply reaches the fallback branch.
        String routerName = menuInfo.getData().getRouterName();
        // Two router names come from RouterNameHelper and the other three are string literals, so
        // both sets must match what the menu data holds.
        if(RouterControllerBridge.RouterNameHelper.get_detection_diagnosis().equals(routerName)){
            this.getController().forwardDiagnosis()
                    .execute(consumer);
        }else if(RouterControllerBridge.RouterNameHelper.get_detection_rewrite().equals(routerName)){
            this.getController().forwardRewrite()
                    .execute(consumer);
        }else if("detection$annual_survey".equals(routerName)){
            this.getController().forwardAnnualSurvey()
                    .execute(consumer);
        }else if("detection$remote".equals(routerName)){
            this.getController().forwardRemote()
                    .execute(consumer);
        }else if("detection$obd_info".equals(routerName)){
            this.getController().forwardOBDInfo()
                    .execute(consumer);
        }else{
            // For an unrecognised route the consumer gets the current data model directly, with no
            // controller call. An exception thrown by the consumer is printed and swallowed, so
            // the caller sees nothing.
            try {
                consumer.accept(this.getDataModel());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void disconnect(ExecuteConsumer<DetectionMenuDataModel> consumer) {
        this.getController().disconnect()
                .execute(consumer);
    }

}
