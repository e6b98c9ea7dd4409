/*
 * Serves the DTC view of OBD info by delegating to an injected DTC controller and returning its
 * observable as is. The delegated calls cover reading, resetting, setting fuel type or
 * classification, setting up DTC types and picking a code. The model holds only that controller
 * reference, so all data lives behind the controller.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoDtcFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

public class DefaultOBDInfoDtcModelImpl extends DefaultModel<DefaultOBDInfoDtcDataModel>
                                        implements IDefaultOBDInfoDtcFunction.Model {
    /**
     * Set by the injection framework under this name and null until then; the forwarding methods
     * all depend on it being injected first.
     */
    @ControllerInject(name = "obdInfoDtcController")
    private RmiDefaultOBDInfoDtcController controller;

    public DefaultOBDInfoDtcModelImpl(Context context) {
        super(context);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> read() {
        return controller.read();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> cleanOrReset() {
        return controller.cleanOrReset();
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setFuelType(String fuelType) {
        return controller.setFuelType(fuelType);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setClassify(String classify) {
        return controller.setClassify(classify);
    }

    /**
     * Returns the raw controller type, so the base class and presenter reach the same instance
     * these methods forward to.
     */
    @Override
    public RmiDefaultOBDInfoDtcController getController() {
        return controller;
    }

    /**
     * Delegates setting up the DTC type data to the controller; the result arrives only through
     * the returned observable.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType() {
        return controller.initDtcType();
    }

    /**
     * The code string goes to the controller unchanged, with no format or null check here.
     */
    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String dtcCode) {
        return controller.selectDtcItem(dtcCode);
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> getRowParamList() {
        return null;
    }

    @Override
    public DataModelObservable<DefaultOBDInfoDtcDataModel> setMonitorParamList(List<ValueFormData> monitorParamList) {
        return null;
    }
}
