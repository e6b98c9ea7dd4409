package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * ECU switch page with the two CAN terminal resistance switches.
 */
public class DefaultEcuSwitchViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_ecu_switch;

    public final SwitchCompat can1ResistanceSwitchButton;
    public final SwitchCompat can2ResistanceSwitchButton;

    public DefaultEcuSwitchViewHolder(View itemView) {
        super(itemView);
        can1ResistanceSwitchButton = (SwitchCompat) itemView.findViewById(R.id.can1_resistance_switch_button);
        can2ResistanceSwitchButton = (SwitchCompat) itemView.findViewById(R.id.can2_resistance_switch_button);
    }
}
