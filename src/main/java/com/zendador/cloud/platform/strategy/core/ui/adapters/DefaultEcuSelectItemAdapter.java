package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;

import java.util.List;

/**
 * The options of an ECU selection dialog (series, model, assembly, config or protocol), one text
 * row each.
 */
public class DefaultEcuSelectItemAdapter extends BaseListAdapter<String> {

    public DefaultEcuSelectItemAdapter(Context context, List<String> items) {
        super(context);
        setList(items);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView textView = parseView(convertView, android.R.id.text1);
        textView.setText(getItem(position));
        return convertView;
    }
}
