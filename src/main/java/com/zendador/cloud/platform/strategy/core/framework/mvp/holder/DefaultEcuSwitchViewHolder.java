package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * ECU switch page: an area for the concrete screen's ECU selection, the two CAN terminal
 * resistance switches and the connect button.
 */
public class DefaultEcuSwitchViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_ecu_switch;

    public final SwitchCompat can1ResistanceSwitchButton;
    public final SwitchCompat can2ResistanceSwitchButton;
    public final Button ecuSwitchButton;
    private final FrameLayout ecuLayout;

    public DefaultEcuSwitchViewHolder(View itemView) {
        super(itemView);
        ecuLayout = (FrameLayout) itemView.findViewById(R.id.ecu_layout);
        ecuSwitchButton = (Button) itemView.findViewById(R.id.ecu_switch_button);
        can1ResistanceSwitchButton = (SwitchCompat) itemView.findViewById(R.id.can1_resistance_switch_button);
        can2ResistanceSwitchButton = (SwitchCompat) itemView.findViewById(R.id.can2_resistance_switch_button);
    }

    /**
     * Replaces the ECU area's content with the layout and returns the inflated view.
     */
    public View inflateEcuLayout(@LayoutRes int layoutId) {
        ecuLayout.removeAllViews();
        View view = LayoutInflater.from($context()).inflate(layoutId, ecuLayout, false);
        ecuLayout.addView(view);
        return view;
    }
}
