package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo.DefaultOBDInfoModel;

/**
 * Presenter of the OBD info screen: the ECU list, the device (ECU or DCU) switch, the module
 * menu and the module page. A device switch reloads the menu of the new device.
 */
public class DefaultOBDInfoPresenter
        extends DefaultPresenter<IDefaultOBDInfoFunction.View, IDefaultOBDInfoFunction.Model, DefaultOBDInfoDataModel>
        implements IDefaultOBDInfoFunction.Presenter {

    protected enum TaskEnums {
        INIT_ECU_LIST,
        SWITCH_DEVICE,
        LOAD_MENU_LIST,
        LOAD_MODULE,
    }

    @Override
    protected IDefaultOBDInfoFunction.Model onCreateModel(Context context) {
        return new DefaultOBDInfoModel(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnums.INIT_ECU_LIST.ordinal(),
                os -> $model().initEcuList().get(),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model.isSuccessful()) {
                        view.showEcuList(model);
                    } else {
                        view.onUpdateDataModel(model);
                    }
                });

        // os[0] is the DeviceType to switch to.
        restartableFirst(TaskEnums.SWITCH_DEVICE.ordinal(),
                os -> $model().switchDevice((DefaultOBDInfoDataModel.DeviceType) os[0]).get(),
                (view, model) -> {
                    if (model.isSuccessful()) {
                        loadMenuList();
                    } else {
                        getUiHelper().dismissProgress();
                        view.onUpdateDataModel(model);
                    }
                });

        restartableFirst(TaskEnums.LOAD_MENU_LIST.ordinal(),
                os -> $model().loadMenuList().get(),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model.isSuccessful() && model.getMenuList() != null && !model.getMenuList().isEmpty()) {
                        view.showMenuList(model.getMenuList());
                    } else {
                        view.onUpdateDataModel(model);
                    }
                });

        // os[0] is the OBDInfoMenuInfo to open.
        restartableFirst(TaskEnums.LOAD_MODULE.ordinal(),
                os -> $model().loadModule((OBDInfoMenuInfo) os[0]).get(),
                (view, model) -> {
                    if (model.isSuccessful() && model.getCurrentMenu() != null) {
                        view.loadModule(model.getCurrentMenu());
                    } else {
                        getUiHelper().dismissProgress();
                        view.onUpdateDataModel(model);
                    }
                });
    }

    @Override
    public void initEcuList() {
        start(TaskEnums.INIT_ECU_LIST.ordinal());
    }

    @Override
    public void switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType) {
        start(TaskEnums.SWITCH_DEVICE.ordinal(), deviceType);
    }

    @Override
    public void loadMenuList() {
        start(TaskEnums.LOAD_MENU_LIST.ordinal());
    }

    @Override
    public void loadModule(OBDInfoMenuInfo menuInfo) {
        start(TaskEnums.LOAD_MODULE.ordinal(), menuInfo);
    }

    /**
     * Replaces the controller's data model, e.g. with the state received from the remote side.
     */
    public void setDataModel(DefaultOBDInfoDataModel dataModel) {
        $model().getController().setDataModel(dataModel).execute();
    }
}
