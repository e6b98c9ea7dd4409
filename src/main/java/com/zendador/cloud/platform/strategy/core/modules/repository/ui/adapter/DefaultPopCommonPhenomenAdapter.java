package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the common fault phenomena; getItem returns the phenomenon text.
 */
public class DefaultPopCommonPhenomenAdapter extends BaseAdapter {

    private List<String> list = new ArrayList<>();

    /**
     * A null list shows no cells.
     */
    public void setList(List<String> list) {
        this.list = list != null ? list : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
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
        textView.setText(getItem(position));
        return convertView;
    }
}
