package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;

import java.util.List;

/**
 * The DTC operations of the title bar menu: the first row reads the shown type, the rows after it
 * clear one type each.
 */
public class DefaultDtcOperationListAdapter extends BaseListAdapter<DtcType> {

    public DefaultDtcOperationListAdapter(Context context) {
        super(context);
    }

    public DefaultDtcOperationListAdapter(Context context, List<DtcType> dataList) {
        super(context);
        setList(dataList);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView operationName = parseView(convertView, android.R.id.text1);
        if (position == 0) {
            operationName.setText(R.string.dtc_operation_read);
        } else {
            operationName.setText(getContext().getString(R.string.dtc_operation_clear,
                    ResourcesHelper.getDtcTypeDescription(getContext(), getItem(position))));
        }
        return convertView;
    }
}
