package com.example.knowledgerepository.modules.repository.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.knowledgerepository.modules.repository.api.domain.SearchHistoryEntiy;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search history popup; each shows its keyword, and getItem returns the
 * SearchHistoryEntiy.
 */
public class PopHistoryAdapter extends BaseAdapter {

    private List<SearchHistoryEntiy> list = new ArrayList<>();

    /**
     * A null list shows no rows.
     */
    public void setList(List<SearchHistoryEntiy> list) {
        this.list = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SearchHistoryEntiy getItem(int position) {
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
        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(getItem(position).getHis_keyword());
        return convertView;
    }
}
