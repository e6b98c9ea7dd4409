package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.kit.R;

/**
 * SimpleListAdapter that shows a single "no data" row while it has no items.
 */
public class SimpleEmptyListAdapter<T> extends SimpleListAdapter<T> {

    /** View type of the "no data" row; the row kinds use 0 and up. */
    public static final int VIEW_TYPE_EMPTY = -1;

    public SimpleEmptyListAdapter(ViewHolderType... types) {
        super(types);
    }

    @Override
    public int getItemCount() {
        return getItems().isEmpty() ? 1 : getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (getItems().isEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kit_item_empty_list, parent, false);
            return new EmptyViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
