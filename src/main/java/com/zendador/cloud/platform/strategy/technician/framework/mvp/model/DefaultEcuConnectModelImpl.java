/*
 * Serves the ECU connect flow by passing each request to an injected RmiCarBoxController. Each
 * method builds the matching controller call and runs it with execute, giving the caller's
 * consumer the resulting CarBoxDataModel. No result handling happens in this class. The
 * constructor calls gainProjectCarBoxRelateFile on the application configuration before any
 * request can be made.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;

public class DefaultEcuConnectModelImpl extends DefaultModel<CarBoxDataModel> implements IDefaultEcuConnectFunction.Model {

    /**
     * The shown code assigns this field only through injection under the name carBoxController.
     * Every method below dereferences it, so injection must finish before any call.
     */
    @ControllerInject(name = "carBoxController")
    private RmiCarBoxController controller;

    public DefaultEcuConnectModelImpl(Context context) {
        super(context);
        StrategyApplication.getInstance().getConfiguration().gainProjectCarBoxRelateFile();
    }

    @Override
    public RmiController getController() {
        // Gives the base model access to the same injected controller, typed as the general
        // RmiController.
        return this.controller;
    }

    @Override
    public void initEcuInfos(ExecuteConsumer<CarBoxDataModel> callback) {
        controller.getEcuInfos().execute(callback);
    }

    @Override
    public void initVehicleInfos(ExecuteConsumer<CarBoxDataModel> callback) {
        controller.getVehicleInfos().execute(callback);
    }

    @Override
    public void configConnect(String address, int protocalType, ExecuteConsumer<CarBoxDataModel> callback) {
        // The address and protocol type are passed through unchanged; the controller and the
        // callback deal with the outcome.
        controller.configConnect(address, protocalType).execute(callback);
    }

    @Override
    public void configCanResistance(boolean enableCan, boolean enableResistance, ExecuteConsumer<CarBoxDataModel> callback) {
        controller.configCanResistance(enableCan, enableResistance).execute(callback);
    }

    @Override
    public void check(ExecuteConsumer<CarBoxDataModel> callback) {
        controller.check().execute(callback);
    }

    @Override
    public void update(File file, ExecuteConsumer<CarBoxDataModel> callback) {
        // The file is handed to the controller as it is, and the callback receives the data model
        // once the update call finishes.
        controller.update(file).execute(callback);
    }

    @Override
    public void connectEcu(String ecuId, int protocalType, ExecuteConsumer<CarBoxDataModel> callback) {
        controller.connectEcu(ecuId, protocalType).execute(callback);
    }

    @Override
    public void searchEcu(String ecuName, ExecuteConsumer<CarBoxDataModel> callback) {
        controller.searchEcu(ecuName).execute(callback);
    }

    @Override
    public void connectSearchEcu(String bootURL, ExecuteConsumer<CarBoxDataModel> callback) {
        // The given URL is passed unchanged to the controller's connect-search request.
        controller.connectSearchEcu(bootURL).execute(callback);
    }
}
