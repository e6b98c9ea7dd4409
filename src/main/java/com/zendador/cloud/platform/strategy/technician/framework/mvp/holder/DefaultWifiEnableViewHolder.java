/*
 * Binds the Wi-Fi enabled page, which has a tip line for the current network, a car-box connect
 * button and a list of scanned networks. The constructor takes two consumers from the caller:
 * button clicks go to carBoxConnectConsumer, and list taps go to selectedConsumer after the tapped
 * entry is marked as connecting. The tap handler and setEnableSelectWifi share enableSelectWifi,
 * so taps are ignored while it is false. showCurrentWifiResultInfoEntity decides whether the
 * button is shown, and resetUI returns the page to its empty state.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultWifiConnectFunctionFunction;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.DefaultWifiResultInfoAdapter;
import com.zendador.cloud.platform.strategy.technician.widget.button.ConnectCarBoxButton;

import java.util.ArrayList;
import java.util.List;

public class DefaultWifiEnableViewHolder extends ViewHolder implements IDefaultWifiConnectFunctionFunction.View.WifiEnableView {
    public static final int LAYOUT_ID = R.layout.page_default_wifi_enable;

    public final TextView wifiEnableTips;
    public final ConnectCarBoxButton connectCarBoxButton;
    public final RecyclerView wifiListRecyclerView;

    /**
     * Gates list taps. It starts true, so taps are handled before the presenter sets it for the
     * first time.
     */
    protected boolean enableSelectWifi = true;
    protected DefaultWifiResultInfoAdapter adapter;

    public DefaultWifiEnableViewHolder(View rootView, final ExecuteConsumer<View> carBoxConnectConsumer, final ExecuteConsumer<WifiResultInfoEntity> selectedConsumer) {
        super(rootView);

        wifiEnableTips = (TextView) rootView.findViewById(R.id.wifi_enable_tips);

        connectCarBoxButton = (ConnectCarBoxButton) rootView.findViewById(R.id.connectCarBoxButton);
        wifiListRecyclerView = (RecyclerView) rootView.findViewById(R.id.wifi_list_recyclerView);

        // The button is reset before the consumer runs, so it returns to its default state even if
        // the consumer throws. Any exception from the consumer is printed and not passed on.
        connectCarBoxButton.setConnectCarBoxListener(view -> {
            connectCarBoxButton.reset();
            try {
                carBoxConnectConsumer.accept(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The button stays hidden until showCurrentWifiResultInfoEntity receives a valid network.
        connectCarBoxButton.setVisibility(View.GONE);

        // The lambda reads the adapter field, which is assigned by the time any tap can arrive.
        adapter = new DefaultWifiResultInfoAdapter(dataModel -> {
            if(!enableSelectWifi) {
                return;
            }
            try {
                // A failure while clearing earlier statuses is only printed, so the tapped entry
                // is still marked as connecting.
                adapter.removeStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataModel.setConnectionStatus(WifiResultInfoEntity.ConnectionStatus.CONNECTING);
            // A full refresh redraws both the cleared entries and the newly connecting one.
            adapter.notifyDataSetChanged();
            selectedConsumer.accept(dataModel);
        });
        wifiListRecyclerView.setLayoutManager(new LinearLayoutManager($context()));
        wifiListRecyclerView.setHasFixedSize(true);
        wifiListRecyclerView.addItemDecoration(new DividerItemDecoration($context(), DividerItemDecoration.VERTICAL));
        wifiListRecyclerView.setAdapter(adapter);
    }

    @Override
    public void resetUI() {
        showCurrentWifiResultInfoEntity(null);
        connectCarBoxButton.reset();
        connectCarBoxButton.setVisibility(View.GONE);

        adapter.clear();
    }

    @Override
    public void setEnableSelectWifi(boolean enableSelectWifi) {
        this.enableSelectWifi = enableSelectWifi;
        // Only VISIBLE and INVISIBLE are swapped here, and GONE is left alone. For example, a
        // hidden (GONE) button stays GONE when selection is enabled again, so only a valid current
        // network can reveal it.
        if(connectCarBoxButton.getVisibility() == View.INVISIBLE && enableSelectWifi) {
            connectCarBoxButton.setVisibility(View.VISIBLE);
        }
        if(connectCarBoxButton.getVisibility() == View.VISIBLE && !enableSelectWifi) {
            connectCarBoxButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showCurrentWifiResultInfoEntity(WifiResultInfoEntity currentWifiResultInfoEntity) {
        // A null entity clears the tip text and hides the button. resetUI relies on this.
        if (currentWifiResultInfoEntity == null) {
            connectCarBoxButton.setVisibility(View.GONE);
            wifiEnableTips.setText(null);
        } else {
            String wifiName = null;
            // The name comes from the connection info when it exists; otherwise it falls back to
            // the scan result's SSID.
            if (currentWifiResultInfoEntity.getWifiInfoEntity() != null) {
                wifiName = currentWifiResultInfoEntity.getWifiInfoEntity().getWifiName();
            } else {
                wifiName = currentWifiResultInfoEntity.getScanResult().SSID;
            }
            String tips = $context().getString(R.string.wifi_connect_label_wifi_connect_success, wifiName);
            // A network that fails the name rules keeps the success tip but adds a second line
            // warning that it is invalid, and the button stays hidden.
            if (currentWifiResultInfoEntity.isValidWifi()) {
                connectCarBoxButton.setVisibility(View.VISIBLE);
            } else {
                connectCarBoxButton.setVisibility(View.GONE);
                tips += "\n" + $context().getString(R.string.wifi_connect_label_the_wifi_invalid);
            }
            wifiEnableTips.setText(tips);
        }
    }

    @Override
    public void showWifiResultInfoEntities(List<WifiResultInfoEntity> entities) {
        // A null list is replaced with an empty one, so the adapter is always given a list and
        // simply shows nothing.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        adapter.set(entities);
    }

}
