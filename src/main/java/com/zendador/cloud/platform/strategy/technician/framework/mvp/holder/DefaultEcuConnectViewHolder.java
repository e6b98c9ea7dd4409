package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;

/**
 * Holder for the ECU connect screen: the CAN resistance switches, the diagnosis and rewrite
 * buttons, and an area that takes the ECU selection page of the concrete screen.
 */
public class DefaultEcuConnectViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_ecu_connect;

    // region p#binding UI
    private final FrameLayout ecuLayout;
    public final CompoundButton can1ResistanceSwitchButton;
    public final CompoundButton can2ResistanceSwitchButton;
    public final Button diagnosisButton;
    public final Button rewriteButton;
    // endregion

    public DefaultEcuConnectViewHolder(@NonNull View view) {
        super(view);
        ecuLayout = (FrameLayout) view.findViewById(R.id.ecu_layout);
        can1ResistanceSwitchButton = (CompoundButton) view.findViewById(R.id.can1_resistance_switchButton);
        can2ResistanceSwitchButton = (CompoundButton) view.findViewById(R.id.can2_resistance_switchButton);
        diagnosisButton = (Button) view.findViewById(R.id.diagnosis_button);
        rewriteButton = (Button) view.findViewById(R.id.rewrite_button);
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
