package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The fault codes one-key diagnosis found on an ECU, one "code: content" row each. Items are
 * DtcInfoEntity, so a list click can cast the item it gets.
 */
public class DefaultOneKeyDiagnoseDtcsAdapter extends BaseAdapter {

    private final List<DtcInfoEntity> dtcInfos = new ArrayList<>();

    /**
     * Shows these codes instead of the current ones; null clears the list.
     */
    public void setDtInfos(List<DtcInfoEntity> items) {
        dtcInfos.clear();
        if (items != null) {
            dtcInfos.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dtcInfos.size();
    }

    @Override
    public DtcInfoEntity getItem(int position) {
        return dtcInfos.get(position);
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
        DtcInfoEntity dtc = getItem(position);
        String code = dtc.code == null ? "" : dtc.code;
        String content = dtc.content == null ? "" : dtc.content;
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(code.isEmpty() ? content : code + ": " + content);
        return convertView;
    }
}
