package com.example.knowledgerepository.modules.repository.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the category popup, in tab order. A category with entries shows its count, e.g.
 * "Engine (3)".
 */
public class PopCategoryAdapter extends BaseAdapter {

    private List<Category> list = new ArrayList<>();

    /**
     * A null list shows no cells.
     */
    public void setList(List<Category> list) {
        this.list = list != null ? list : new ArrayList<>();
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
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Category category = getItem(position);
        String name = category.getName() != null ? category.getName() : "";
        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(category.getNum() > 0 ? name + " (" + category.getNum() + ")" : name);
        return convertView;
    }
}
