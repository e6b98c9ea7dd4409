package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * One entry of the OBD info module menu (layout adapter_obd_info_tab). The selected entry is shown
 * in the selected state.
 */
public class DefaultOBDInfoMenuListViewHolder extends RecyclerView.ViewHolder {

    private final TextView nameView;

    public DefaultOBDInfoMenuListViewHolder(@NonNull View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.menu_name_view);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setSelected(boolean selected) {
        itemView.setSelected(selected);
        nameView.setSelected(selected);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
