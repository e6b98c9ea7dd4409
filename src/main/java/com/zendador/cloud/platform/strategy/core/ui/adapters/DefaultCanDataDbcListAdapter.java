package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * CAN frames decoded with the DBC: a group per frame ("id  message  time"), a child per signal
 * ("name: value unit").
 */
public class DefaultCanDataDbcListAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<CanDbcDataInfoEntity> frames = new ArrayList<>();

    public DefaultCanDataDbcListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows these frames instead of the current ones; null clears the list.
     */
    public void set(List<CanDbcDataInfoEntity> source) {
        frames.clear();
        if (source != null) {
            frames.addAll(source);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return frames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CanDbcDataInfoEntity.Signal> signals = frames.get(groupPosition).signals;
        return signals == null ? 0 : signals.size();
    }

    @Override
    public CanDbcDataInfoEntity getGroup(int groupPosition) {
        return frames.get(groupPosition);
    }

    @Override
    public CanDbcDataInfoEntity.Signal getChild(int groupPosition, int childPosition) {
        return frames.get(groupPosition).signals.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        CanDbcDataInfoEntity frame = getGroup(groupPosition);
        StringBuilder text = new StringBuilder(frame.canId == null ? "" : frame.canId);
        if (frame.messageName != null) {
            text.append("  ").append(frame.messageName);
        }
        if (frame.time != null) {
            text.append("  ").append(frame.time);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        CanDbcDataInfoEntity.Signal signal = getChild(groupPosition, childPosition);
        String text = signal.name + ": " + (signal.value == null ? "" : signal.value)
                + (signal.unit == null || signal.unit.isEmpty() ? "" : " " + signal.unit);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
