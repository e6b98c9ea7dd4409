package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;

/**
 * Spinner adapter showing each item as the text getItemContent gives, in the platform's spinner
 * row and drop-down row layouts. Fill it with setList.
 */
public abstract class SimpleSpinnerAdapter<T> extends BaseListAdapter<T> {

    public SimpleSpinnerAdapter(Context context) {
        super(context);
    }

    protected abstract String getItemContent(T item);

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        return textRow(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return textRow(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View textRow(int layout, int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView
                : (TextView) getInflater().inflate(layout, parent, false);
        textView.setText(getItemContent(getItem(position)));
        return textView;
    }
}
