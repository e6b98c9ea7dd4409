package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;

/**
 * The environment values (extended data) recorded with a fault code: the name, and the value with its unit.
 */
public class DefaultXsetInfoListAdapter extends BaseListAdapter<XsetInfoEntity> {

    public DefaultXsetInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        XsetInfoEntity info = getItem(position);
        TextView nameView = parseView(convertView, android.R.id.text1);
        TextView valueView = parseView(convertView, android.R.id.text2);
        nameView.setText(info.name);
        String value = info.value == null ? "" : info.value;
        if (info.unitName != null && !info.unitName.isEmpty()) {
            value += " " + info.unitName;
        }
        valueView.setText(value);
        return convertView;
    }
}
