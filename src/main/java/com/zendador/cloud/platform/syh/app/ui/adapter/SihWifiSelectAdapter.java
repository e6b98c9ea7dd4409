/*
 * Backs a ListView of Wi-Fi networks, showing each WifiItem's SSID and its icon. The list is
 * replaced wholesale by setData, and a null list counts as empty. A tap on a row passes its
 * position and item to the WifiSelectOnClickListener given at construction.
 */
package com.zendador.cloud.platform.syh.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.WifiItem;

import java.util.List;

public class SihWifiSelectAdapter extends BaseAdapter {
    private Context context;
    private List<WifiItem> wifiItems;
    private WifiSelectOnClickListener listener;

    public interface WifiSelectOnClickListener {
        void onClick(int position, WifiItem wifiItem);
    }

    public SihWifiSelectAdapter(Context context, WifiSelectOnClickListener listener) {
        this.context = context;
        this.listener = listener;

    }

    public void setData(List<WifiItem> wifiItems) {
        this.wifiItems = wifiItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData is called, the list is null and the ListView shows no rows.
        if (wifiItems == null) return 0;
        return wifiItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (wifiItems == null) return null;
        return wifiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view is inflated only when none is recycled; the ViewHolder is stored in the view's
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_wifi_select_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WifiItem wifiItem = wifiItems.get(position);
        viewHolder.mTvWifiName.setText(wifiItem.getSsid());
        // getIcon is used as a drawable resource id for the icon's background.
        viewHolder.mIconConnect.setBackgroundResource(wifiItem.getIcon());

        // The click listener is replaced on every bind, so a recycled row always reports its
        // current position and item.
        viewHolder.view.setOnClickListener(v -> {
            listener.onClick(position,wifiItem);
        });

        return convertView;
    }

    class ViewHolder {
        View view;
        View mLineConnect;
        TextView mTvWifiName;
        View mIconConnect;

        ViewHolder(View view) {
            this.view = view;
            this.mLineConnect = view.findViewById(R.id.line_connect);
            this.mTvWifiName = view.findViewById(R.id.tv_wifi_name);
            this.mIconConnect = view.findViewById(R.id.icon_connect);
        }
    }
}
