package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.View;

/**
 * Holder of a placeholder row, such as the "no data" row: its layout is fixed, so binding shows
 * nothing of the item.
 */
public class EmptyViewHolder extends BaseViewHolder<Object> {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object value) {
        // the placeholder layout has no item data to show
    }
}
