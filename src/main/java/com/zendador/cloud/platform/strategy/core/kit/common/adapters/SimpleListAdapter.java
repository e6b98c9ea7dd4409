package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView adapter over a list of items and a set of row kinds. An item's view type is the
 * index of the first kind that accepts it; an item no kind accepts raises IllegalStateException.
 */
public class SimpleListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<ViewHolderType> types;
    private List<T> items = new ArrayList<>();

    public SimpleListAdapter(ViewHolderType... types) {
        this.types = Arrays.asList(types);
    }

    /**
     * Replaces the items with a copy of the list; null empties the adapter.
     */
    public void set(List<T> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        for (int index = 0; index < types.size(); index++) {
            if (types.get(index).isOfItem(item)) {
                return index;
            }
        }
        throw new IllegalStateException("No view holder type for " + item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderType type = types.get(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(type.getLayoutId(), parent, false);
        return type.createViewHolder(itemView);
    }

    /**
     * Binds the item at position, or null for a position past the items.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position < items.size() ? items.get(position) : null);
    }
}
