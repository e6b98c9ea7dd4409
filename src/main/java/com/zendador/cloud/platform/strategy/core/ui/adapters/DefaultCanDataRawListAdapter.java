package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;

/**
 * Monitored CAN frames as they came, one row each: "index  time  Rx/Tx  id  [dlc]  data".
 */
public class DefaultCanDataRawListAdapter extends BaseListAdapter<CanMonitorInfoEntity> {

    public DefaultCanDataRawListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        CanMonitorInfoEntity frame = getItem(position);
        TextView textView = parseView(convertView, android.R.id.text1);
        textView.setText(formatFrame(frame));
        return convertView;
    }

    static String formatFrame(CanMonitorInfoEntity frame) {
        return frame.index + "  " + nullToEmpty(frame.time) + "  " + nullToEmpty(frame.type) + "  "
                + nullToEmpty(frame.canId) + "  [" + frame.dlc + "]  " + nullToEmpty(frame.canData);
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
