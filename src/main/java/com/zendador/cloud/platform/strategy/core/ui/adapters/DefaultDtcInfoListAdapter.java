package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;

public class DefaultDtcInfoListAdapter extends BaseListAdapter<DtcInfoEntity> {
    public DefaultDtcInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so everything below is set again on every bind, including the icon
        // visibility.
        convertView = convertView == null ? getInflater().inflate(R.layout.adapter_dtc_info, null) : convertView;
        DtcInfoEntity entity = getItem(position);
        // 图标
        View iconView = parseView(convertView, R.id.dtc_item_icon_fault);
        TextView nameView = (TextView) parseView(convertView, R.id.dtc_item_name);

        iconView.setVisibility(View.GONE);

        String code = entity.code;
        String content = entity.content;
        // With an empty code only the content is shown. Otherwise the two are joined by a colon:
        // code "A1" and content "x" show "A1:x".
        if (Check.isEmpty(code)) nameView.setText(content);
        else nameView.setText(code + ":" + content);

        // The listener captures this position's entity and is replaced on each bind, so a reused
        // row opens the id of its current item.
        convertView.setOnClickListener(v -> {
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("detection$diagnosis$dtc_item")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("id", entity.id)
                            .addParam("is_show_ll02", false)
                            .build())
                    .build()
                    .start();
        });
        return convertView;
    }
}
