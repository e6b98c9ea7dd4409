/*
 * Fills a list view with one row per upgrade option, each pairing DefaultUpdateOptions with an
 * UpdateInfoEntity class. bindView maps the option's update type to a localized label from string
 * resources. A tap hands both halves of the pair to an OnItemClickListener. The click handler is
 * set again on every bind, so it refers to the item at the row's current position.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.sdk.update.UpdateInfoEntity;

public class UpgradeMenuItemListAdapter extends BaseListAdapter<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> {

    public UpgradeMenuItemListAdapter(Context context) {
        super(context);
    }

    /**
     * Optional; taps do nothing while it is null, and it can be set after binding because the
     * handler reads the field at tap time.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when one is passed in, and otherwise inflates without a parent.
        if (view == null) view = getInflater().inflate(R.layout.adapter_upgrade_menu_item, null);
        // A new holder is built on every bind rather than kept in a view tag, so the label lookup
        // runs each time.
        ViewHolder holder = new ViewHolder(view);
        Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>> item = getItem(position);
        DefaultUpdateOptions options = item.first;
        Class<? extends UpdateInfoEntity> entity = item.second;

        // Each listed type picks its own string resource, and NONE shows the type's own name text.
        // A type that reaches default leaves the label untouched, so a recycled row keeps whatever
        // text it showed before.
        switch (options.getUpdateType()) {
            case ProtocolConfigDataBase:
                holder.itemNameTextView.setText(getContext().getResources().getString(R.string.update_type_protocol_config_database));
                break;
            case ExpertDesktopClient:
                holder.itemNameTextView.setText(getContext().getResources().getString(R.string.update_type_expert_desktop_client));
                break;
            case TechnicianDesktopClient:
                holder.itemNameTextView.setText(getContext().getResources().getString(R.string.update_type_technician_desktop_client));
                break;
            case PlaybackToolSoftware:
                holder.itemNameTextView.setText(getContext().getResources().getString(R.string.update_type_playback_tool_software));
                break;
            case CarBoxFirmware:
                holder.itemNameTextView.setText(getContext().getResources().getString(R.string.update_type_carbox_firmware));
                break;
            case TechnicianAndroidClient:
                holder.itemNameTextView.setText(getContext().getResources().getString(R.string.update_type_technician_android_client));
                break;
            case ExpertAndroidClient:
                holder.itemNameTextView.setText(getContext().getResources().getString(R.string.update_type_expert_android_client));
                break;
            case TechnicianIOSClient:
                holder.itemNameTextView.setText(getContext().getResources().getString(R.string.update_type_technician_ios_client));
                break;
            case ExpertIOSClient:
                holder.itemNameTextView.setText(getContext().getResources().getString(R.string.update_type_expert_ios_client));
                break;
            case NONE:
                holder.itemNameTextView.setText(options.getUpdateType().getName());
                break;
            default:
                break;
        }

        // options and entity are captured per bind, so the listener receives the pair for this
        // position.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItem(options, entity);
            }
        });

        return view;
    }

    /**
     * Wraps the single label view of adapter_upgrade_menu_item.
     */
    protected static class ViewHolder {
        private TextView itemNameTextView;

        public ViewHolder(View convertView) {
            itemNameTextView = (TextView) convertView.findViewById(R.id.upgrade_menu_item_name_textView);
        }
    }

    /**
     * Receives the tapped option together with the entity class paired with it in the list.
     */
    public interface OnItemClickListener {
        void onItem(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> entity);
    }
}
