package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * Detection page menu: an optional ECU info area above the menu list.
 */
public class DefaultSimpleDetectionPageMenuViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_simple_detection_page_menu;

    public final FrameLayout ecuLayout;
    public final RecyclerView menuRecycleView;

    public DefaultSimpleDetectionPageMenuViewHolder(View itemView) {
        super(itemView);
        ecuLayout = (FrameLayout) itemView.findViewById(R.id.ecu_layout);
        menuRecycleView = (RecyclerView) itemView.findViewById(R.id.menu_recycle_view);
    }

    /**
     * Puts the given layout into the ECU info area, replacing what was there, and returns it.
     */
    public View inflateEcuLayout(@LayoutRes int layoutId) {
        ecuLayout.removeAllViews();
        return LayoutInflater.from($context()).inflate(layoutId, ecuLayout, true);
    }
}
