/*
 * Vehicle home screen where the user picks a vehicle series and model from two spinners before
 * opening the car box connection. onDisplay asks the presenter's loadData for data, and the
 * presenter answers with onShowSeriesList and then, after selectSeries, with onShowModelList.
 * Position 0 of each spinner is never treated as a choice. The intercept listeners show a tip
 * instead of opening a spinner whose list is empty. The car box tile only routes onward once both
 * spinners are past position 0.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultVehicleHomeFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultVehicleHomeViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultVehicleHomePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultVehicleHomePresenterImpl.class)
public class DefaultVehicleHomeFragment extends DefaultTitleBarFragment<DefaultVehicleHomePresenterImpl, CarBoxDataModel>
        implements IDefaultVehicleHomeFunction.View {

    /**
     * The fragment is created with an empty arguments Bundle.
     */
    public static DefaultVehicleHomeFragment newInstance() {

        Bundle args = new Bundle();

        DefaultVehicleHomeFragment fragment = new DefaultVehicleHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected DefaultVehicleHomeViewHolder mViewHolder;

    protected List<String> mSeriesList;
    protected List<String> mModelList;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultVehicleHomeViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View inflatedView) {
        mViewHolder = ViewHolderProviders.of(inflatedView)
                .get(DefaultVehicleHomeViewHolder.class);

        mViewHolder.carBoxLayout.setOnClickListener((v) -> {

            // A position of 0 or less counts as no selection, so both spinners must be past index
            // 0 before anything is routed.
            if (mViewHolder.vehicleSeriesSpinner.getSelectedItemPosition() <= 0) {
                getUiHelper().showTips(R.string.detection_vehicle_connect_tips_vehicle_series_select);
                return;
            }

            if (mViewHolder.vehicleModelSpinner.getSelectedItemPosition() <= 0) {
                getUiHelper().showTips(R.string.detection_vehicle_connect_tips_vehicle_model_select);
                return;
            }

            RouterWrapper.newBuilder(getContext())
                    .setRouterName("app$wifi_connect")
                    .setRouterName("app$carbox_connect")
                    .build()
                    .start();
        });

        // Returns true after showing a tip when mSeriesList is empty, and false otherwise.
        mViewHolder.vehicleSeriesSpinner.setOnInterceptListener(() -> {
            if (Check.isEmpty(mSeriesList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_series_invalid);
                return true;
            }

            return false;
        });

        mViewHolder.vehicleSeriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped, so selecting it never reaches the presenter.
                if (position <= 0) return;

                // A failed cast of the selected item, or an exception from the presenter, is
                // printed and swallowed, so the listener never throws.
                try {
                    String series = (String) mViewHolder.vehicleSeriesSpinner.getSelectedItem();

                    getPresenter().selectSeries(series);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Uses the same rule as the series intercept but checks mModelList. That field is null
        // after every new series list until a model list arrives.
        mViewHolder.vehicleModelSpinner.setOnInterceptListener(() -> {
            if (Check.isEmpty(mModelList)) {
                getUiHelper().showTips(R.string.detection_connect_tips_ecu_model_invalid);
                return true;
            }

            return false;
        });

        mViewHolder.vehicleModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped here too.
                if (position <= 0) return;

                try {
                    String model = (String) mViewHolder.vehicleModelSpinner.getSelectedItem();

                    getPresenter().selectModel(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDisplay() {
        getPresenter().loadData();
    }

    @Override
    public void onShowSeriesList(List<String> series) {
        this.mSeriesList = series;

        // A new series list discards the old model list, so the model spinner shows its tip until
        // onShowModelList supplies models for the chosen series.
        this.mModelList = null;

        mViewHolder.setVehicleSeriesList(series);
    }

    @Override
    public void onShowModelList(List<String> model) {
        this.mModelList = model;

        mViewHolder.setVehicleModelList(model);
    }
}
