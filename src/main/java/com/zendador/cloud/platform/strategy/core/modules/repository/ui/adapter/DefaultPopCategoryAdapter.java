package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of all knowledge categories, in tab order. A category with entries shows its count,
 * e.g. "Engine (3)".
 */
public class DefaultPopCategoryAdapter extends BaseAdapter {

    private List<Category> list = new ArrayList<>();

    /**
     * A null list shows no cells.
     */
    public void setList(List<Category> list) {
        this.list = list != null ? list : new ArrayList<Category>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Category getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repository_popup_text, parent, false);
        }
        Category category = getItem(position);
        TextView textView = convertView.findViewById(R.id.repository_popup_item_tv);
        String name = category.getName() != null ? category.getName() : "";
        textView.setText(category.getNum() > 0 ? name + " (" + category.getNum() + ")" : name);
        return convertView;
    }
}
