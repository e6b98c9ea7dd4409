package com.zendador.cloud.platform.strategy.core.kit.widget.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over groups of items. The groups are laid out flat: each group's header row
 * (view type 0, the group itself) followed by its item rows (view type 1, the items). With
 * setShowClassify(false) the headers are left out. Subclasses build the rows in getView.
 */
public abstract class ClassifyListAdapter<T, C extends ClassifyItemEntity<T>> extends BaseAdapter {

    public static final int VIEW_TYPE_CLASSIFY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private final Context context;
    private final LayoutInflater inflater;
    private List<C> classifies = new ArrayList<>();
    private final List<Object> rows = new ArrayList<>();
    private boolean showClassify = true;

    public ClassifyListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Replaces the groups; null empties the list.
     */
    public void setList(List<C> classifies) {
        this.classifies = classifies == null ? new ArrayList<>() : new ArrayList<>(classifies);
        rebuildRows();
    }

    public void setShowClassify(boolean showClassify) {
        this.showClassify = showClassify;
        rebuildRows();
    }

    private void rebuildRows() {
        rows.clear();
        for (C classify : classifies) {
            if (classify == null) {
                continue;
            }
            if (showClassify) {
                rows.add(classify);
            }
            if (classify.getClassifyItems() != null) {
                rows.addAll(classify.getClassifyItems());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /**
     * The group (for a header row) or the item at position.
     */
    public Object getItemObject(int position) {
        return rows.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof ClassifyItemEntity ? VIEW_TYPE_CLASSIFY : VIEW_TYPE_ITEM;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V parseView(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
