/*
 * Binds an ECU connection page with four selector rows (series, model, config and protocol), each
 * a layout plus the text view that shows its value. It also offers a pick-one dialog whose choice
 * is broadcast as an EcuSelectEvent. Views are resolved once in the constructor from a root that
 * must come from LAYOUT_ID. The dialog method uses only the holder's context and its arguments, so
 * it can serve any row.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEcuSelectItemAdapter;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.event.EcuSelectEvent;

import java.util.List;

public class DefaultVehicleEcuConnectViewHolder extends ViewHolder {

    /**
     * The constructor looks up this layout's ids, so the holder assumes its root was inflated from
     * it.
     */
    public static final int LAYOUT_ID = R.layout.page_default_vehicle_ecu_connect;

    // region p#initialize ViewBinding
    public final LinearLayout seriesSelectLayout;
    public final TextView seriesSelectView;
    public final LinearLayout modelSelectLayout;
    public final TextView modelSelectView;
    public final LinearLayout configSelectLayout;
    public final TextView configSelectView;
    public final LinearLayout protocolSelectLayout;
    public final TextView protocolSelectView;
    // endregion

    public DefaultVehicleEcuConnectViewHolder(@NonNull View view) {
        super(view);
        seriesSelectLayout = (LinearLayout) view.findViewById(R.id.series_select_layout);
        seriesSelectView   = (TextView) view.findViewById(R.id.series_select_view);
        modelSelectLayout  = (LinearLayout) view.findViewById(R.id.model_select_layout);
        modelSelectView    = (TextView) view.findViewById(R.id.model_select_view);
        configSelectLayout = (LinearLayout) view.findViewById(R.id.config_select_layout);
        configSelectView   = (TextView) view.findViewById(R.id.config_select_view);
        protocolSelectLayout = (LinearLayout) view.findViewById(R.id.protocol_select_layout);
        protocolSelectView = (TextView) view.findViewById(R.id.protocol_select_view);
    }

    /**
     * Shows items in a dialog titled by resId. Tapping position which closes the dialog and posts
     * an event of the given type whose payload is a one-element array holding items.get(which),
     * e.g. which 0 of ["X","Y"] posts {"X"}.
     */
    public void showSlelctDialog(@StringRes int resId, List<String> items , EcuSelectEvent.Type type){
        AlertDialogPlus.create($context())
            .setTitle(resId)
            .setAdapter(new DefaultEcuSelectItemAdapter($context(), items), (dialog, which) -> {
                dialog.dismiss();
                String selectItem = items.get(which);
                EcuSelectEvent.create(type).post(new String[]{selectItem});
            })
            .show();
    }
}
