/*
 * Binds chart legend rows for parameter items. Each row gets a background color from
 * ChartColorUtils keyed by the item's sid, along with the item's name, its unit in parentheses and
 * a value. Values come from the ParameterMonitorDataModel set through updateParameterMonitor,
 * which also refreshes the rows; until one is set, every row shows a default value string.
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
import com.zendador.cloud.platform.strategy.core.kit.widget.text.AutoFitTextView;
import com.zendador.cloud.platform.strategy.core.widget.test.ChartColorUtils;

public class ParameterMonitorChartTipsListAdapter extends BaseListAdapter<ParameterItemModel> {
    private int[] tipsColors;

    private ParameterMonitorDataModel parameterMonitor;

    public ParameterMonitorChartTipsListAdapter(Context context) {
        super(context);
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh drops the colors passed to setTipsColors before the rows are rebound.
        this.tipsColors = null;
        super.notifyDataSetChanged();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_defualt_parameter_monitor_chart_tips, null);
        }

        AutoFitTextView valueTextView = (AutoFitTextView) parseView(convertView, R.id.item_parameter_chart_value_textView);
        AutoFitTextView nameTextView = (AutoFitTextView) parseView(convertView, R.id.item_parameter_chart_name_textView);
        TextView unitTextView = (TextView) parseView(convertView, R.id.item_parameter_chart_unit_textView);

        ParameterItemModel itemModel = getItem(position);

        // The sid is passed in its string form, so sid 15 is looked up as "15".
        int backgroundColor = ChartColorUtils.buildLineColor(String.valueOf(itemModel.sid));
        convertView.setBackgroundColor(backgroundColor);

        nameTextView.setText(itemModel.name);

        // A unit of V is shown as (V).
        String unitName = "(" + itemModel.unitName + ")";
        unitTextView.setText(unitName);

        // Without a monitor snapshot, the row shows the default value resource instead of a live
        // value.
        if(parameterMonitor != null) {
            valueTextView.setText(parameterMonitor.getDefaultValueBySid(itemModel.sid));
        }else {
            valueTextView.setText(R.string.parameter_monitor_label_value_default);
        }

        return convertView;
    }

    public void setTipsColors(int[] tipsColors) {
        this.tipsColors = tipsColors;
    }

    public void updateParameterMonitor(ParameterMonitorDataModel parameterMonitor) {
        this.parameterMonitor = parameterMonitor;

        notifyDataSetChanged();
    }
}
