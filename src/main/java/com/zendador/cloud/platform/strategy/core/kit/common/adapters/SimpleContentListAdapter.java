package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;

import java.util.List;

/**
 * List adapter showing each item as one line of text, the text getItemContent gives.
 */
public abstract class SimpleContentListAdapter<T> extends BaseListAdapter<T> {

    public SimpleContentListAdapter(Context context, List<T> items) {
        super(context);
        setList(items);
    }

    public abstract String getItemContent(T item);

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView
                : (TextView) getInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        textView.setText(getItemContent(getItem(position)));
        return textView;
    }
}
