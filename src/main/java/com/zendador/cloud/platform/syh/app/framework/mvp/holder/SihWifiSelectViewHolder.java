/*
 * Binds the Wi-Fi select screen: the Wi-Fi switch, the connected-network row, the refresh control
 * and a ListView of networks. The constructor builds a list adapter from the root view's context
 * and the caller's click listener, so row clicks reach the caller through the adapter. setData
 * passes each new network list on to that adapter. The other view fields are public so the caller
 * can drive them directly.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.WifiItem;
import com.zendador.cloud.platform.syh.app.ui.adapter.SihWifiSelectAdapter;
import com.zendador.cloud.platform.syh.app.widget.SlideSwitch;

import java.util.List;

public class SihWifiSelectViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_wifi_select;

    public SlideSwitch mBtnWifi;
    public View mLineConnect;
    public TextView mTvConnect;
    public View mIconConnect;
    public LinearLayout mConnectingWifiGroup;
    public View mUpdateWifiList;
    public ListView mWifiListGroup;

    public View view;

    /**
     * Private, so a new network list reaches the adapter only through setData.
     */
    private SihWifiSelectAdapter adapter;

    public SihWifiSelectViewHolder(View itemView, SihWifiSelectAdapter.WifiSelectOnClickListener listener) {
        super(itemView);
        view = itemView;

        mBtnWifi = itemView.findViewById(R.id.btn_wifi);
        mLineConnect = itemView.findViewById(R.id.line_connect);
        mTvConnect = itemView.findViewById(R.id.tv_connect);
        mIconConnect = itemView.findViewById(R.id.icon_connect);
        mConnectingWifiGroup = itemView.findViewById(R.id.connecting_wifi_group);
        mUpdateWifiList = itemView.findViewById(R.id.update_wifi_list);
        mWifiListGroup = itemView.findViewById(R.id.wifi_list_group);

        // The adapter takes its Context from itemView, so the constructor needs no separate
        // Context argument.
        adapter = new SihWifiSelectAdapter(itemView.getContext(),listener);
        mWifiListGroup.setAdapter(adapter);
    }

    public void setData(List<WifiItem> list){
        adapter.setData(list);
    }
}
