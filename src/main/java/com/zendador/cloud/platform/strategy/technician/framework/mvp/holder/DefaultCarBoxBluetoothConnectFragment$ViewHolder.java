package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.technician.R;

/**
 * Holder for the car box Bluetooth connect fragment: the Bluetooth switch, the search button and
 * three device lists (bonded, available, unrecognised), one adapter each.
 */
public class DefaultCarBoxBluetoothConnectFragment$ViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_car_box_bluetooth_connect;

    // region p#binding UI
    public final SimpleSwitchView statusSwitchButton;
    public final Button searchButton;
    private final RecyclerView matchedRecyclerView;
    private final RecyclerView availableRecyclerView;
    private final RecyclerView unrecognizedRecyclerView;
    // endregion

    /**
     * Bonded devices.
     */
    public final DeviceAdapter mMatchedAdapter = new DeviceAdapter();
    /**
     * Devices found by the search whose names fit the car box rules.
     */
    public final DeviceAdapter mAvailableAdapter = new DeviceAdapter();
    /**
     * Other devices found by the search.
     */
    public final DeviceAdapter mUnrecognizedAdapter = new DeviceAdapter();

    public DefaultCarBoxBluetoothConnectFragment$ViewHolder(@NonNull View view) {
        super(view);
        statusSwitchButton = (SimpleSwitchView) view.findViewById(R.id.bluetooth_status_switchButton);
        searchButton = (Button) view.findViewById(R.id.bluetooth_search_button);
        matchedRecyclerView = (RecyclerView) view.findViewById(R.id.bluetooth_matched_recyclerView);
        availableRecyclerView = (RecyclerView) view.findViewById(R.id.bluetooth_available_recyclerView);
        unrecognizedRecyclerView = (RecyclerView) view.findViewById(R.id.bluetooth_unrecognized_recyclerView);

        bind(matchedRecyclerView, mMatchedAdapter);
        bind(availableRecyclerView, mAvailableAdapter);
        bind(unrecognizedRecyclerView, mUnrecognizedAdapter);
    }

    private void bind(RecyclerView recyclerView, DeviceAdapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager($context()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Told which device row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(SearchResult result);
    }

    /**
     * One row per Bluetooth device: its name (or its address when it has none) and its address.
     */
    public static class DeviceAdapter extends SimpleListAdapter<SearchResult> {

        private final ClickTarget mClickTarget;

        public DeviceAdapter() {
            this(new ClickTarget());
        }

        private DeviceAdapter(ClickTarget clickTarget) {
            super(new ClassViewHolderType<>(SearchResult.class, R.layout.item_default_bluetooth_device,
                    view -> new DeviceHolder(view, clickTarget)));
            mClickTarget = clickTarget;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            mClickTarget.listener = listener;
        }
    }

    /**
     * The listener the rows of one adapter report to, set after the rows may exist.
     */
    static final class ClickTarget {
        OnItemClickListener listener;
    }

    static class DeviceHolder extends BaseViewHolder<SearchResult> {

        final TextView nameTextView;
        final TextView addressTextView;
        private final ClickTarget clickTarget;

        DeviceHolder(View itemView, ClickTarget clickTarget) {
            super(itemView);
            this.clickTarget = clickTarget;
            nameTextView = (TextView) itemView.findViewById(R.id.bluetooth_name_textView);
            addressTextView = (TextView) itemView.findViewById(R.id.bluetooth_address_textView);
        }

        @Override
        public void bind(SearchResult value) {
            String name = value.getName();
            nameTextView.setText(name == null || name.isEmpty() ? value.getAddress() : name);
            addressTextView.setText(value.getAddress());
            itemView.setOnClickListener(v -> {
                if (clickTarget.listener != null) {
                    clickTarget.listener.onItemClick(value);
                }
            });
        }
    }
}
