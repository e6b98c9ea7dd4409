package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history rows of the repository search popups; each row shows the keyword, and getItem
 * returns the SearchHistoryEntiy.
 */
public class DefaultPopHistoryAdapter extends BaseAdapter {

    private List<SearchHistoryEntiy> list = new ArrayList<>();

    /**
     * A null list shows no rows.
     */
    public void setList(List<SearchHistoryEntiy> list) {
        this.list = list != null ? list : new ArrayList<SearchHistoryEntiy>();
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repository_popup_text, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.repository_popup_item_tv);
        textView.setText(getItem(position).getHis_keyword());
        return convertView;
    }
}
