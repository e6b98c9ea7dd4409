package com.evvania.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView adapter over a list of items. Subclasses only build the row in {@link #bindView}.
 * The adapter keeps its own copy of the items, and every change to them redraws the list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;

    protected List<T> mList = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Builds or refills the row of the item at the position, as {@link #getView} does.
     */
    public abstract View bindView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The item at the position, or null when the position is outside the list.
     */
    @Override
    public T getItem(int position) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * The items shown now, in order.
     */
    public List<T> getList() {
        return mList;
    }

    /**
     * Replaces all items with a copy of the list; null empties the adapter.
     */
    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void add(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    /**
     * Appends the items after the current ones; null adds nothing.
     */
    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Finds the child view with the id inside the row, typed as the caller expects.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V parseView(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
