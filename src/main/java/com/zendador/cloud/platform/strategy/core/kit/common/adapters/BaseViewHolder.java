package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder that shows one item of type T.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows value in the row. SimpleEmptyListAdapter passes null to its empty row.
     */
    public abstract void bind(T value);
}
