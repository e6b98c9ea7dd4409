package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoDtcFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo.DefaultOBDInfoDtcModelImpl;

/**
 * Presenter of the fault code page of the OBD info screen. Besides reading and clearing it
 * prepares the DTC types of the ECU and selects a fault code for its detail page.
 */
public class DefaultOBDInfoDtcPresenterImpl extends DefaultOBDInfoBasePresenterImpl<DefaultOBDInfoDtcDataModel> {

    /**
     * What the fault code page shows beyond a module page.
     */
    public interface View extends DefaultOBDInfoBasePresenterImpl.View<DefaultOBDInfoDtcDataModel> {

        void onDtcTypeInitialized(DefaultOBDInfoDtcDataModel dataModel);

        void onDtcItemSelected(String dtcCode, DefaultOBDInfoDtcDataModel dataModel);
    }

    protected enum DtcTaskEnums {
        // Numbered after the module page tasks, so the ids do not clash.
        INIT_DTC_TYPE,
        SELECT_DTC_ITEM;

        int id() {
            return TaskEnums.values().length + ordinal();
        }
    }

    /**
     * The fault code of the last selection, handed to the view with its result.
     */
    private String selectedDtcCode;

    @Override
    protected IDefaultOBDInfoDtcFunction.Model onCreateModel(Context context) {
        return new DefaultOBDInfoDtcModelImpl(context);
    }

    /**
     * The fault code controller, e.g. for reloading the page data on the remote side.
     */
    @Override
    public RmiDefaultOBDInfoDtcController getController() {
        return (RmiDefaultOBDInfoDtcController) $model().getController();
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        restartableFirst(DtcTaskEnums.INIT_DTC_TYPE.id(),
                os -> ((IDefaultOBDInfoDtcFunction.Model) $model()).initDtcType().get(),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (view instanceof View) {
                        ((View) view).onDtcTypeInitialized(model);
                    } else {
                        view.onUpdateDataModel(model);
                    }
                });

        // os[0] is the fault code.
        restartableFirst(DtcTaskEnums.SELECT_DTC_ITEM.id(),
                os -> ((IDefaultOBDInfoDtcFunction.Model) $model()).selectDtcItem((String) os[0]).get()
                        .map(model -> {
                            selectedDtcCode = (String) os[0];
                            return model;
                        }),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (view instanceof View) {
                        ((View) view).onDtcItemSelected(selectedDtcCode, model);
                    } else {
                        view.onUpdateDataModel(model);
                    }
                });
    }


    public void initDtcType() {
        start(DtcTaskEnums.INIT_DTC_TYPE.id());
    }

    public void selectDtcItem(String dtcCode) {
        start(DtcTaskEnums.SELECT_DTC_ITEM.id(), dtcCode);
    }
}
