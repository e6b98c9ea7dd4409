package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoBaseController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.obdInfo.DefaultOBDInfoBaseModelImpl;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a module page of the OBD info screen (basic info, ready state, data stream, IUPR,
 * track, test results). It sets the page's fuel type and classify, reads once or in a loop,
 * offers the parameter filter and clears or resets through the page's controller.
 */
public class DefaultOBDInfoBasePresenterImpl<DM extends DefaultOBDInfoBaseDataModel>
        extends DefaultPresenter<DefaultOBDInfoBasePresenterImpl.View<DM>, IDefaultOBDInfoBaseFunction.Model<DM>, DM> {

    /**
     * What a module page shows of each step.
     */
    public interface View<DM extends DefaultOBDInfoBaseDataModel> extends IDefaultView<DM> {

        /**
         * Fuel type and classify are set; the page may read now.
         */
        void onInitialized(DM dataModel);

        /**
         * Result of a read; on success the model holds the values read.
         */
        void onReadResult(DM dataModel);

        /**
         * Loop reading was switched on or off.
         */
        void onLoopChanged(DM dataModel);

        /**
         * The parameters to offer in the filter menu, with the filtered ones selected.
         */
        void onShowFilterMenu(List<ValueFormData> paramList);

        /**
         * Result of a clear or reset.
         */
        void onResetResult(DM dataModel);
    }

    protected enum TaskEnums {
        INIT,
        READ,
        SET_READ_METHOD,
        SET_LOOP,
        OPEN_FILTER_MENU,
        SET_FILTER_PARAM_LIST,
        CLOSE_FILTER_MENU,
        CLEAN_OR_RESET,
    }

    @Override
    @SuppressWarnings("unchecked")
    protected IDefaultOBDInfoBaseFunction.Model<DM> onCreateModel(Context context) {
        return (IDefaultOBDInfoBaseFunction.Model<DM>) (IDefaultOBDInfoBaseFunction.Model<?>) new DefaultOBDInfoBaseModelImpl(context);
    }

    /**
     * The controller of this page, for the steps the model does not forward.
     */
    @SuppressWarnings("unchecked")
    public RmiDefaultOBDInfoBaseController<DM> getController() {
        return (RmiDefaultOBDInfoBaseController<DM>) $model().getController();
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        // os[0] is the fuel type, os[1] the classify. Every page starts with single reads.
        restartableFirst(TaskEnums.INIT.ordinal(),
                os -> $model().setFuelType((String) os[0]).get()
                        .flatMap(model -> $model().setClassify((String) os[1]).get())
                        .flatMap(model -> getController().setReadMethod(OBDInfoKey.ReadMethod.SINGLE).get()),
                (view, model) -> view.onInitialized(model));

        restartableFirst(TaskEnums.READ.ordinal(),
                os -> $model().read().get(),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    view.onReadResult(model);
                });

        // os[0] is the OBDInfoKey.ReadMethod.
        restartableFirst(TaskEnums.SET_READ_METHOD.ordinal(),
                os -> getController().setReadMethod((OBDInfoKey.ReadMethod) os[0]).get(),
                (view, model) -> {
                    if (!model.isSuccessful()) {
                        view.onUpdateDataModel(model);
                    }
                });

        // os[0] is whether to loop.
        restartableFirst(TaskEnums.SET_LOOP.ordinal(),
                os -> getController().setLoop((Boolean) os[0]).get(),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (!model.isSuccessful()) {
                        view.onUpdateDataModel(model);
                    }
                    view.onLoopChanged(model);
                });

        // The full parameter list is offered, each marked by whether it is filtered now.
        restartableFirst(TaskEnums.OPEN_FILTER_MENU.ordinal(),
                os -> $model().getRowParamList().get()
                        .flatMap(model -> {
                            if (!model.isSuccessful()) {
                                return Observable.just(model);
                            }
                            return getController().openFilterMenu(markFiltered(model.getRowParamList(), model.getFilterParamList())).get();
                        }),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    if (model.getParamList() == null) {
                        view.onUpdateDataModel(model);
                        return;
                    }
                    view.onShowFilterMenu(model.getParamList());
                });

        // os[0] is the list of picked parameters.
        restartableFirst(TaskEnums.SET_FILTER_PARAM_LIST.ordinal(),
                os -> getController().setFilterParamList(castList(os[0])).get(),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    view.onUpdateDataModel(model);
                });

        // os[0] is the list the menu was opened with.
        restartableFirst(TaskEnums.CLOSE_FILTER_MENU.ordinal(),
                os -> getController().closeFilterMenu(castList(os[0])).get(),
                (view, model) -> {
                });

        restartableFirst(TaskEnums.CLEAN_OR_RESET.ordinal(),
                os -> $model().cleanOrReset().get(),
                (view, model) -> {
                    getUiHelper().dismissProgress();
                    view.onResetResult(model);
                });
    }

    public void init(String fuelType, String classify) {
        start(TaskEnums.INIT.ordinal(), fuelType, classify);
    }

    public void read() {
        start(TaskEnums.READ.ordinal());
    }

    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        start(TaskEnums.SET_READ_METHOD.ordinal(), readMethod);
    }

    public void setLoop(boolean loop) {
        start(TaskEnums.SET_LOOP.ordinal(), loop);
    }

    public void openFilterMenu() {
        start(TaskEnums.OPEN_FILTER_MENU.ordinal());
    }

    public void setFilterParamList(List<ValueFormData> filterParamList) {
        start(TaskEnums.SET_FILTER_PARAM_LIST.ordinal(), filterParamList);
    }

    public void closeFilterMenu(List<ValueFormData> paramList) {
        start(TaskEnums.CLOSE_FILTER_MENU.ordinal(), paramList);
    }

    public void cleanOrReset() {
        start(TaskEnums.CLEAN_OR_RESET.ordinal());
    }

    /**
     * Whether the page reads in a loop now.
     */
    public boolean isLooping() {
        DM dataModel = $dataModel();
        return dataModel != null && dataModel.isLooping();
    }

    /**
     * Copies of the parameters, selected when their id is among the filtered ones. With no filter
     * every parameter is selected, since all of them are read then.
     */
    static List<ValueFormData> markFiltered(List<ValueFormData> params, List<ValueFormData> filtered) {
        List<ValueFormData> result = new ArrayList<>();
        if (params == null) {
            return result;
        }
        boolean all = filtered == null || filtered.isEmpty();
        for (ValueFormData param : params) {
            ValueFormData copy = new ValueFormData(param);
            boolean selected = all;
            if (!all) {
                for (ValueFormData item : filtered) {
                    if (item.getId() != null && item.getId().equals(param.getId())) {
                        selected = true;
                        break;
                    }
                }
            }
            copy.setSelected(selected);
            result.add(copy);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static List<ValueFormData> castList(Object value) {
        return value == null ? new ArrayList<>() : (List<ValueFormData>) value;
    }
}
