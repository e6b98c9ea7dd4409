/*
 * Binds the controls of an ECU connection page (series, model and protocol selector rows with
 * their text views, plus an auto-connect check box) and shows pick-one dialogs whose choice is
 * broadcast as an EcuSelectEvent. The constructor resolves every view once from the root it is
 * given, so that root must come from LAYOUT_ID. showSelectDialog does not use the bound fields and
 * needs only the holder's context.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEcuSelectItemAdapter;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.event.EcuSelectEvent;

import java.util.List;

public class DefaultAssemblyEcuConnectViewHolder extends ViewHolder {

    /**
     * The constructor's view lookups are written against this layout; a root from another layout
     * leaves fields null or fails the casts.
     */
    public static final int LAYOUT_ID = R.layout.page_default_assembly_ecu_connect;

    // region p#initialize ViewBinding
    public final LinearLayout seriesSelectLayout;
    public final TextView seriesSelectView;
    public final LinearLayout modelSelectLayout;
    public final TextView modelSelectView;
    public final CheckBox autoConnectCheckBox;
    public final LinearLayout protocolSelectLayout;
    public final TextView protocolSelectView;
    // endregion

    public DefaultAssemblyEcuConnectViewHolder(@NonNull View view) {
        super(view);
        seriesSelectLayout = (LinearLayout) view.findViewById(R.id.series_select_layout);
        seriesSelectView   = (TextView) view.findViewById(R.id.series_select_view);
        modelSelectLayout  = (LinearLayout) view.findViewById(R.id.model_select_layout);
        modelSelectView    = (TextView) view.findViewById(R.id.model_select_view);
        autoConnectCheckBox= (CheckBox) view.findViewById(R.id.auto_connect_checkBox);
        protocolSelectLayout = (LinearLayout) view.findViewById(R.id.protocol_select_layout);
        protocolSelectView = (TextView) view.findViewById(R.id.protocol_select_view);
    }

    /**
     * Lists items in a dialog titled by resId. Choosing position which dismisses the dialog and
     * posts an event of the given type whose payload is a one-element array, e.g. items ["A","B"]
     * with which 1 posts {"B"}.
     */
    public void showSelectDialog(@StringRes int resId, List<String> items , EcuSelectEvent.Type type){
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
