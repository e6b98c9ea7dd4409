/*
 * Fragment that offers connect modes through two buttons. The base class inflates the layout named
 * by DefaultViewHolder.LAYOUT_ID and then calls onContentLayoutCreated, which wraps the view in
 * that holder and wires the buttons; the assembly button opens the "detection$menu$assembly" route
 * from the host activity via RouterWrapper.
 */
package com.zendador.cloud.platform.strategy.technician.ui.fragments;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class DefaultConnectModeFragment extends BaseTitleBarFragment {

    protected DefaultViewHolder mViewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View layoutView) {
        // mViewHolder stays null until the base class calls this with the inflated layout, so
        // nothing may use it earlier.
        mViewHolder = new DefaultViewHolder(layoutView);
        mViewHolder.assemblyModeButton.setOnClickListener(view -> RouterWrapper.startActivity(gainActivity(), "detection$menu$assembly"));
        mViewHolder.vehicleModeButton.setOnClickListener(view -> {});
    }

    @Override
    protected void onDisplay() {

    }

    protected static class DefaultViewHolder extends ViewHolder {

        /**
         * The layout id sits next to the view lookups so the holder and the fragment agree on
         * which layout holds these ids.
         */
        public static final int LAYOUT_ID = R.layout.fragment_default_connect_mode;

        public final FancyButton assemblyModeButton;
        public final FancyButton vehicleModeButton;

        public DefaultViewHolder(View layoutView) {
            super(layoutView);
            this.assemblyModeButton = layoutView.findViewById(R.id.assembly_mode_button);
            this.vehicleModeButton = layoutView.findViewById(R.id.vehicle_mode_button);
        }

    }

}
