/*
 * List adapter for the DTC operation menu that labels each row by its position and DTC type. Row 0
 * always reads as the read operation. On later rows, type E gets the clear_b label plus a space
 * and the type description from ResourcesHelper, and every other type gets the plain clear label.
 */
package com.privobex.core.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcOperationListAdapter;
import com.privobex.core.R;

import java.util.List;

public class SihDtcOperationListAdapter extends DefaultDtcOperationListAdapter {

    private Context context;
    public SihDtcOperationListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public SihDtcOperationListAdapter(Context context, List<DtcType> dataList) {
        super(context,dataList);
        this.context = context;

    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new row is inflated only when none is passed in.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_dtc_operation, null);
        }
        final DtcType dtcType = getItem(position);
        TextView operationName = this.parseView(convertView, R.id.dtc_operation_name);
        // Row 0 is chosen by position alone, so the type of item 0 does not affect its label.
        if(position == 0){
            operationName.setText(context.getResources().getText(R.string.dtc_info_read));

        }else{
            if(dtcType == DtcType.E){
                operationName.setText(context.getResources().getText(R.string.dtc_info_clear_b)+" "+ResourcesHelper.getDtcTypeDescription(getContext(), dtcType));
            }else {
                operationName.setText(context.getResources().getText(R.string.dtc_info_clear));
            }
        }
        return convertView;
    }
}
