/*
 * Extends the simple detection menu page with a vehicle detail panel. The panel shows series and
 * model, and, once vehicle info exists, assembly, config, protocol and the stored ECU identifiers.
 * It is inflated into the base view holder's ECU area in onContentLayoutCreated, so it must exist
 * before onShowCarBoxData fills it. Tapping the panel's operation area asks the router bridge for
 * the vehicle connection step and opens whichever route it answers with.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultVehicleDetectionPageMenuDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

public class DefaultVehicleDetectionPageMenuFragment
        extends DefaultSimpleDetectionPageMenuFragment {

    DefaultVehicleDetectionPageMenuDetailViewHolder mDetailViewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);

        // Inflated through the inherited view holder, which the superclass call just above must
        // already have set up.
        View detailLayout = viewHolder.inflateEcuLayout(
                DefaultVehicleDetectionPageMenuDetailViewHolder.LAYOUT_ID);

        mDetailViewHolder = new DefaultVehicleDetectionPageMenuDetailViewHolder(detailLayout);
        mDetailViewHolder.menuOperationLayout.setOnClickListener((v)-> {
            RouterControllerBridge.router()
                    .forward("detection$connect$vehicle")
                    .execute((ExecuteConsumer<RouterDataModel>) model -> {
                        // A failed forward shows its message as a tip, and a successful one starts
                        // the route named in the result. Either way the result is cleared
                        // afterwards.
                        if (!model.isSuccessful()) {
                            getUiHelper().showTips(model.getMessage());
                        } else {
                            RouterWrapper.newBuilder(getContext())
                                    .setRouterName(model.getRouterName())
                                    .build()
                                    .start();
                        }
                        model.clearResult();
            });
        });
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

    }

    @Override
    public void onShowCarBoxData(CarBoxDataModel dataModel) {

        // Reset first so values from an earlier data model never remain when the current one lacks
        // them.
        mDetailViewHolder.reset();

        if (null != dataModel) {
            mDetailViewHolder.setVehicleSeries(dataModel.getSeries());
            mDetailViewHolder.setVehicleModel(dataModel.getModel());
        }

        // Without a data model or its vehicle info, the menu is shown empty, and both the ECU
        // fields and menu initialisation are skipped.
        if (null == dataModel || null == dataModel.getVehicleInfo()) {
            onShowMenuInfos(null);
            return;
        }

        // EIN and VIN come from the ECU info stored in PreferenceSettings, not from the car box
        // data model.
        DiagnoseEcuInfoCompat ecuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);

        mDetailViewHolder.setVehicleAssembly(dataModel.getAssembly());
        mDetailViewHolder.setVehicleConfig(dataModel.getConfig());
        mDetailViewHolder.setVehicleProtocol(dataModel.getProtocol());
        mDetailViewHolder.setEin(ecuInfo.getEin());
        mDetailViewHolder.setVin(ecuInfo.getVin());

        getPresenter().initMenuInfos();
    }

}
