/*
 * Shows a list of scanned Wi-Fi networks, one row per WifiResultInfoEntity, with signal bars, one
 * or two names and a connection mark. The adapter gives SimpleListAdapter a single view type,
 * DefaultType, which inflates the row layout and builds a DefaultHolder carrying the selection
 * callback. DefaultHolder.bind wires that callback to the row click and draws the item.
 * removeStatus sets every item back to NOT_CONNECTED and redraws the whole list.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.content.res.TypedArray;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiInfoEntity;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;

import java.util.Iterator;

public class DefaultWifiResultInfoAdapter extends SimpleListAdapter<WifiResultInfoEntity> {

    /**
     * The callback is passed through DefaultType into each holder and may be null, in which case
     * row clicks do nothing.
     */
    public DefaultWifiResultInfoAdapter(ExecuteConsumer<WifiResultInfoEntity> onSelectWifi){
        super(new ViewHolderType[]{new DefaultType(onSelectWifi)});
    }

    public void removeStatus(){
        WifiResultInfoEntity entity;
        // The update clause runs after each body step, so each item fetched by next() is set to
        // NOT_CONNECTED; an empty list skips the loop but still triggers the redraw.
        for (Iterator<WifiResultInfoEntity> iterator = getItems().iterator(); iterator.hasNext(); entity.setConnectionStatus(WifiResultInfoEntity.ConnectionStatus.NOT_CONNECTED)){
            entity = iterator.next();
        }
        notifyDataSetChanged();
    }

    public static class DefaultType extends ClassViewHolderType<WifiResultInfoEntity> {

        public DefaultType(ExecuteConsumer<WifiResultInfoEntity> onSelectWifi) {
            // Rows are matched by the WifiResultInfoEntity class and inflated from
            // item_default_wifi_result_info; the lambda creates one holder per inflated view.
            super(WifiResultInfoEntity.class, R.layout.item_default_wifi_result_info, view -> new DefaultHolder(view, onSelectWifi));
        }

    }

    public static class DefaultHolder extends BaseViewHolder<WifiResultInfoEntity> {

        public final ImageView wifiStatusLevelImageView;
        public final TextView wifiNameTextView;
        public final TextView wifiName2TextView;
        public final ImageView wifiStatusConnectedImageView;
        public final ProgressBar wifiStatusConnectProgressBar;
        /**
         * May be null; bind checks it at click time before calling it.
         */
        protected ExecuteConsumer<WifiResultInfoEntity> onSelectWifi;

        public DefaultHolder(View itemView, ExecuteConsumer<WifiResultInfoEntity> onSelectWifi) {
            super(itemView);

            this.onSelectWifi = onSelectWifi;

            this.wifiStatusLevelImageView = itemView.findViewById(R.id.wifi_status_level_imageView);
            this.wifiNameTextView = itemView.findViewById(R.id.wifi_name_textView);
            this.wifiName2TextView = itemView.findViewById(R.id.wifi_name2_textView);
            this.wifiStatusConnectedImageView = itemView.findViewById(R.id.wifi_status_connected_imageView);
            this.wifiStatusConnectProgressBar = itemView.findViewById(R.id.wifi_status_connect_progressBar);

        }

        @Override
        public void bind(WifiResultInfoEntity item) {

            // The listener is set again on every bind because a recycled row shows a new item; an
            // exception thrown by the callback is caught and printed instead of leaving the click
            // handler.
            itemView.setOnClickListener(view ->{
                if (null != onSelectWifi){
                    try {
                        onSelectWifi.accept(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // scanResult is read without a null check, so every item must carry one or setting the
            // SSID throws.
            ScanResult scanResult = item.getScanResult();
            WifiInfoEntity wifiInfoEntity = item.getWifiInfoEntity();
            this.wifiNameTextView.setText(scanResult.SSID);
            // The second name line is hidden when there is no WifiInfoEntity, and its text is
            // cleared so a recycled row does not keep an earlier name.
            if (null == wifiInfoEntity){
                this.wifiName2TextView.setText(null);
                this.wifiName2TextView.setVisibility(View.GONE);
            }else {
                this.wifiName2TextView.setVisibility(View.VISIBLE);
                this.wifiName2TextView.setText(wifiInfoEntity.getWifiName());
                this.wifiName2TextView.setText(wifiInfoEntity.getSsid());
            }
            // Both status views start hidden; the switch below shows at most one of them, and any
            // status other than CONNECTED or CONNECTING leaves both hidden.
            this.wifiStatusConnectedImageView.setVisibility(View.GONE);
            this.wifiStatusConnectProgressBar.setVisibility(View.GONE);

            // With five levels the RSSI maps to 0..4; for example a reading of -50 dBm is at or
            // above the top threshold and gives 4.
            int level = WifiManager.calculateSignalLevel(scanResult.level, 5);
            // Networks with no password use the plain bar icons, others the lock icons; both
            // arrays are indexed by the level below.
            TypedArray typedArray = item.isNoPassword() ? itemView.getResources().obtainTypedArray(R.array.ic_signal_wifi_bar)
                    : itemView.getResources().obtainTypedArray(R.array.ic_signal_wifi_bar_lock);
            // Levels 1 to 4 map to the same index and anything else stays at 0, so each icon array
            // needs at least five entries; level 3 draws entry 3.
            int imageIndex = 0;
            switch (level){
                case 1: imageIndex = 1; break;
                case 2: imageIndex = 2; break;
                case 3: imageIndex = 3; break;
                case 4: imageIndex = 4; break;
            }
            this.wifiStatusLevelImageView.setBackgroundDrawable(typedArray.getDrawable(imageIndex));

            switch (item.getConnectionStatus()){
                case CONNECTED:
                    this.wifiStatusConnectedImageView.setVisibility(View.VISIBLE);
                    this.wifiStatusConnectProgressBar.setVisibility(View.GONE);
                    break;
                case CONNECTING:
                    this.wifiStatusConnectedImageView.setVisibility(View.GONE);
                    this.wifiStatusConnectProgressBar.setVisibility(View.VISIBLE);
                    break;
            }

        }

    }

}
