package com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * Shows each menu item's content as one row of text.
 */
public class PopMenuAdapter extends BaseListAdapter<PopMenuItem> {

    public PopMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(getContext());
            int padding = ConversionTools.dip2px(16);
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(15);
            textView.setMinHeight(ConversionTools.dip2px(48));
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        PopMenuItem item = getItem(position);
        textView.setText(item == null ? null : item.getContent());
        return textView;
    }
}
