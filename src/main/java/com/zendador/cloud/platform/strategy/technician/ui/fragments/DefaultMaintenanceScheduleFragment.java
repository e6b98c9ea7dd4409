package com.zendador.cloud.platform.strategy.technician.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.ui.base.BaseHybridFragment;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultMaintenanceScheduleFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultMaintenanceSchedulePresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the maintenance schedule page the presenter works out from the arguments.
 */
@RequiresPresenter(DefaultMaintenanceSchedulePresenterImpl.class)
public class DefaultMaintenanceScheduleFragment extends BaseHybridFragment<DefaultMaintenanceSchedulePresenterImpl>
        implements IDefaultMaintenanceScheduleFunction.View {

    /**
     * The activity's router extras become the arguments.
     */
    public static DefaultMaintenanceScheduleFragment newInstance(Bundle extras) {
        DefaultMaintenanceScheduleFragment fragment = new DefaultMaintenanceScheduleFragment();
        fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
        return fragment;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        getPresenter().load(toArguments(getArguments()));
    }

    /**
     * The presenter's argument map, under the router extras' names: "target" (missing when
     * absent), "code", "is_connected_ecu" and "item_id". Target and flag are typed extras from a
     * page helper or text from a route query.
     */
    static Map<String, Object> toArguments(Bundle extras) {
        Map<String, Object> args = new HashMap<>();
        if (extras == null) {
            return args;
        }
        if (extras.containsKey("target")) {
            args.put("target", Integer.valueOf(String.valueOf(extras.get("target"))));
        }
        args.put("code", extras.getString("code"));
        args.put("is_connected_ecu", Boolean.valueOf(String.valueOf(extras.get("is_connected_ecu"))));
        args.put("item_id", extras.getString("item_id"));
        return args;
    }

    @Override
    public void onDisplay(String url) {
        if (url != null) {
            hybrid().loadUrl(url);
        }
    }
}
