package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoBaseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoBaseViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.cloud.platform.strategy.core.ui.base.AbsBaseFragment;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoFilterDialog;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoPanelView;

import java.util.List;

/**
 * Common part of the OBD info module pages: the control panel drives the presenter (single or
 * loop read, stop, filter, reset) and the values read are shown in the page's form. A loop read
 * starts the next read once the previous one is shown, until Stop.
 */
public abstract class DefaultOBDInfoBaseFragment<P extends DefaultOBDInfoBasePresenterImpl<DM>, DM extends DefaultOBDInfoBaseDataModel>
        extends AbsBaseFragment<P, DM>
        implements IDefaultOBDInfoBaseFunction.View, DefaultOBDInfoBasePresenterImpl.View<DM> {

    protected String fuelType;
    protected EmissionRegulation stageOfEmissionRegulation;
    protected DefaultOBDInfoBaseViewHolder viewHolder;
    protected DefaultOBDInfoFilterDialog filterDialog;
    /**
     * The read method picked on the panel; Read starts a loop with LOOP.
     */
    protected OBDInfoKey.ReadMethod readMethod = OBDInfoKey.ReadMethod.SINGLE;

    /**
     * The classify of items this page reads.
     */
    protected abstract String getClassify();

    protected DefaultOBDInfoBaseViewHolder onCreateViewHolder(View view) {
        return new DefaultOBDInfoBaseViewHolder(view);
    }

    protected boolean isFilterEnabled() {
        return false;
    }

    protected boolean isResetEnabled() {
        return false;
    }

    @Override
    protected void onViewCreated(View view) {
        // The holder exists before the base class announces the display to the remote bridge.
        viewHolder = onCreateViewHolder(view);
        viewHolder.setStageOfEmissionRegulation(stageOfEmissionRegulation);
        viewHolder.showFilter(isFilterEnabled());
        if (!isResetEnabled()) {
            viewHolder.showReset(false);
        }
        viewHolder.setReadMethod(readMethod);
        viewHolder.setLoopState(false);
        viewHolder.setListener(new DefaultOBDInfoPanelView.OnClickFunctionListener() {
            @Override
            public void setReadMethod(boolean isLoop) {
                getPresenter().setReadMethod(isLoop ? OBDInfoKey.ReadMethod.LOOP : OBDInfoKey.ReadMethod.SINGLE);
                readMethod = isLoop ? OBDInfoKey.ReadMethod.LOOP : OBDInfoKey.ReadMethod.SINGLE;
            }

            @Override
            public void showLimitTips() {
                getUiHelper().showToast(R.string.mvp2_obd_info_limit_tips);
            }

            @Override
            public void onClickRead() {
                getUiHelper().showProgress();
                if (readMethod == OBDInfoKey.ReadMethod.LOOP) {
                    getPresenter().setLoop(true);
                } else {
                    getPresenter().read();
                }
            }

            @Override
            public void onClickStop() {
                getUiHelper().showProgress();
                getPresenter().setLoop(false);
            }

            @Override
            public void onClickFilter() {
                getUiHelper().showProgress();
                getPresenter().openFilterMenu();
            }

            @Override
            public void onClickReset() {
                getUiHelper().showProgress();
                getPresenter().cleanOrReset();
            }
        });
        super.onViewCreated(view);
    }


    @Override
    public void onDestroyView() {
        // A page left while looping stops the monitor on the box.
        if (isLoop()) {
            getPresenter().getController().setLoop(false).execute(model -> {
            });
        }
        if (filterDialog != null) {
            filterDialog.dismissAllowingStateLoss();
            filterDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isLoop() {
        return getPresenter() != null && getPresenter().isLooping();
    }

    @Override
    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    @Override
    public void setStageOfEmissionRegulation(EmissionRegulation stage) {
        this.stageOfEmissionRegulation = stage;
        if (viewHolder != null) {
            viewHolder.setStageOfEmissionRegulation(stage);
        }
    }

    @Override
    public void onDisplayTechnicianLocal() {
        getUiHelper().showProgress();
        getPresenter().init(fuelType, getClassify());
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // The expert drives the reads; this side only prepares the page.
        getPresenter().init(fuelType, getClassify());
    }

    @Override
    public void onDisplayExpertRemote() {
        getUiHelper().showProgress();
        getPresenter().init(fuelType, getClassify());
    }

    /**
     * Reads once as soon as the page is prepared.
     */
    @Override
    public void onInitialized(DM dataModel) {
        getPresenter().read();
    }

    @Override
    public void onReadResult(DM dataModel) {
        if (dataModel.isSuccessful()) {
            showValues(dataModel.getValueList());
        } else {
            onUpdateDataModel(dataModel);
        }
        if (dataModel.isLooping()) {
            if (dataModel.isSuccessful()) {
                // Posted, so the next read starts after this result has been delivered.
                View view = getCreatedView();
                if (view != null) {
                    view.post(() -> {
                        if (isLoop()) {
                            getPresenter().read();
                        }
                    });
                }
            } else {
                getPresenter().setLoop(false);
            }
        } else {
            viewHolder.resetEnabled();
        }
    }

    /**
     * Shows the values read; pages with their own lists override it.
     */
    protected void showValues(List<ValueFormData> values) {
        viewHolder.setData(values);
    }

    @Override
    public void onLoopChanged(DM dataModel) {
        boolean loop = dataModel.isLooping();
        viewHolder.setLoopState(loop);
        viewHolder.resetEnabled();
        if (loop) {
            getUiHelper().showProgress();
            getPresenter().read();
        }
    }

    @Override
    public void onShowFilterMenu(List<ValueFormData> paramList) {
        viewHolder.resetEnabled();
        filterDialog = new DefaultOBDInfoFilterDialog()
                .setShowSearch(true)
                .setShowAllSelect(true)
                .setData(paramList)
                .setListener(new DefaultOBDInfoFilterDialog.FilterListener() {
                    @Override
                    public void onClickCancel(List<ValueFormData> data) {
                        getPresenter().closeFilterMenu(data);
                        dismissFilterDialog();
                    }

                    @Override
                    public void onClickConfirm(List<ValueFormData> data) {
                        if (data == null || data.isEmpty()) {
                            getUiHelper().showToast(R.string.mvp2_obd_info_filter_empty);
                            return;
                        }
                        getUiHelper().showProgress();
                        getPresenter().setFilterParamList(data);
                        dismissFilterDialog();
                    }

                    @Override
                    public void setChangeSelectState(ValueFormData data) {
                        getPresenter().getController().changeFilterSelectState(data).execute(model -> {
                        });
                    }
                })
                .show(getChildFragmentManager());
    }

    @Override
    public void onResetResult(DM dataModel) {
        viewHolder.resetEnabled();
        boolean isSuccessful = dataModel.isSuccessful();
        onUpdateDataModel(dataModel);
        if (isSuccessful) {
            getUiHelper().showProgress();
            getPresenter().read();
        }
    }

    protected void dismissFilterDialog() {
        if (filterDialog != null) {
            filterDialog.dismissAllowingStateLoss();
            filterDialog = null;
        }
    }
}
