/*
 * Shows a status light and the display name for each parameter item that has a status light.
 * setList filters the incoming items and keeps their order. Each row's light state is read by sid
 * from the ParameterMonitorDataModel last passed to updateParameterMonitor, which also refreshes
 * the list.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.widget.SwitchStatusLightView;

import java.util.ArrayList;
import java.util.List;

public class ParameterMonitorStatusLightListAdapter extends BaseListAdapter<ParameterItemModel> {
    private ParameterMonitorDataModel parameterMonitor;

    public ParameterMonitorStatusLightListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = getInflater().inflate(R.layout.item_defualt_parameter_monitor_status_light, null);
        }

        SwitchStatusLightView statusLightView = (SwitchStatusLightView) parseView(convertView, R.id.item_status_light_switch);
        TextView statusNameTextView = (TextView) parseView(convertView, R.id.item_status_light_name);

        ParameterItemModel itemModel = getItem(position);

        statusNameTextView.setText(itemModel.getDisplayName());

        // With no monitor yet, the light is given null rather than an off state.
        if(parameterMonitor != null) {
            statusLightView.setStatus(parameterMonitor.isOn(itemModel.sid));
        }else {
            statusLightView.setStatus(null);
        }

        return convertView;
    }

    @Override
    public void setList(List<ParameterItemModel> list) {
        // A null list yields an empty list, so the base adapter always receives a non-null list.
        List<ParameterItemModel> tempList = new ArrayList<>();

        if(list != null) {
            for (ParameterItemModel it : list) {
                // Items without a status light are dropped here, so row positions refer to the
                // filtered list.
                if(it.hasStatusLight()) {
                    tempList.add(it);
                }
            }
        }

       super.setList(tempList);
    }

    public void updateParameterMonitor(ParameterMonitorDataModel parameterMonitor) {
        // Storing the new snapshot alone would not redraw the rows, so the list is refreshed right
        // after.
        this.parameterMonitor = parameterMonitor;

        notifyDataSetChanged();
    }
}
