/*
 * Binds the vehicle ECU selection page: five rows for series, model, assembly, configuration and
 * protocol, each a clickable LinearLayout paired with a TextView. The constructor only looks the
 * views up. No row gets a listener here and no text is written, so the public fields leave both to
 * the code holding this holder. showSelectDialog is the one behaviour it adds: a list dialog that
 * hands the tapped option to a consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEcuSelectItemAdapter;

import java.util.List;

public class DefaultVehicleEcuSwitchViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.page_default_vehicle_ecu_switch_standard;

    public final LinearLayout seriesSelectLayout;
    public final TextView    seriesSelectView;

    public final LinearLayout modelSelectLayout;
    public final TextView    modelSelectView;

    public final LinearLayout assemblySelectLayout;
    public final TextView    assemblySelectView;

    public final LinearLayout configSelectLayout;
    public final TextView    configSelectView;

    public final LinearLayout protocolSelectLayout;
    public final TextView    protocolSelectView;

    public DefaultVehicleEcuSwitchViewHolder(View itemView) {
        super(itemView);

        seriesSelectLayout = (LinearLayout)itemView.findViewById(R.id.series_select_layout);
        seriesSelectView   = (TextView)    itemView.findViewById(R.id.series_select_view  );

        modelSelectLayout  = (LinearLayout)itemView.findViewById(R.id.model_select_layout );
        modelSelectView    = (TextView)    itemView.findViewById(R.id.model_select_view   );

        assemblySelectLayout  = (LinearLayout)itemView.findViewById(R.id.assembly_select_layout);
        assemblySelectView    = (TextView)    itemView.findViewById(R.id.assembly_select_view  );

        configSelectLayout = (LinearLayout)itemView.findViewById(R.id.config_select_layout);
        configSelectView   = (TextView)    itemView.findViewById(R.id.config_select_view  );

        protocolSelectLayout = (LinearLayout)itemView.findViewById(R.id.protocol_select_layout);
        protocolSelectView   = (TextView)    itemView.findViewById(R.id.protocol_select_view  );
    }

    /**
     * Shows opts in a titled list dialog, with titleRes as a string resource id. The tapped
     * position i is used as an index into the same opts list that was given to the adapter.
     */
    public void showSelectDialog(int titleRes, List<String> opts, ExecuteConsumer<String> dispatcher){
        AlertDialogPlus.create($context())
                .setTitle(titleRes)
                .setAdapter(new DefaultEcuSelectItemAdapter($context(), opts), (dialogPlus, i) -> {
                    // The dialog is dismissed before dispatching, so it closes even if the
                    // consumer throws.
                    dialogPlus.dismiss();
                    String selectedValue = opts.get(i);
                    // Any Exception from the consumer is printed and swallowed, so it does not
                    // leave the dialog's click callback.
                    try {
                        dispatcher.accept(selectedValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .show();
    }
}
