/*
 * Feeds a list of detection menu entries into rows and switches the whole list between two layouts
 * by connection state. Until setConnected stores Boolean.TRUE, getItemViewType reports type 0 for
 * every position. Once connected, it defers to the base adapter, which picks DefaultType for
 * MenuInfo items. DefaultHolder draws each entry's icon and name and greys the entry out when it
 * is disabled. On click it posts a ForwardMenuEvent carrying the entry's id.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.event.ForwardMenuEvent;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.EmptyViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleEmptyListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

public class DefaultDetectionMenuInfoAdapter extends SimpleEmptyListAdapter<MenuInfo> {


    /**
     * Null until setConnected is called; getItemViewType treats both null and false as not
     * connected.
     */
    private Boolean isConnected;



    public void setConnected(Boolean connected) {
        isConnected = connected;
    }

    public static class NotConnectedHolder extends EmptyViewHolder {

        public NotConnectedHolder(View itemView) {
            super(itemView);
        }
    }

    public static class NotConnectedType extends ClassViewHolderType<Object> {
        public NotConnectedType() {
            super(Object.class, R.layout.default_item_detection_not_connected, NotConnectedHolder::new);
        }

        /**
         * Never claims any item, so this type is not picked by matching an item's class.
         */
        @Override
        public boolean isOfItem(Object value) {
            return false;
        }
    }

    public static class DefaultHolder extends BaseViewHolder<MenuInfo> {

        public static final  int LAYOUT_ID = R.layout.item_default_detection_menu_info;

        public final RelativeLayout itemContent;
        public final ImageView itemIcon;
        public final TextView itemName;

        public DefaultHolder(View itemView) {
            super(itemView);

            itemContent = itemView.findViewById(R.id.item_content);
            itemIcon = itemView.findViewById(R.id.item_icon);
            itemName = itemView.findViewById(R.id.item_name);
        }

        @Override
        public void bind(MenuInfo value) {
            itemIcon.setImageResource(value.getIconResId());
            itemName.setText(value.getNameResId());

            itemContent.setOnClickListener(v -> {
                // The entry's data must be a String id; any other type throws ClassCastException
                // when the row is clicked.
                String id = (String) value.getData();
                ForwardMenuEvent.create(ForwardMenuEvent.Type.MENU_ITEM).post(id);
            });

            // Both branches set every view state, so a recycled holder never keeps the look of its
            // previous entry; a disabled itemContent also receives no clicks.
            if (value.isEnable()) {
                itemName.setTextColor(itemView.getContext().getResources().getColor(R.color.textColor));
                itemIcon.setEnabled(true);
                itemContent.setEnabled(true);
            } else {
                itemName.setTextColor(itemView.getContext().getResources().getColor(R.color.theme_color_disable));
                itemIcon.setEnabled(false);
                itemContent.setEnabled(false);
            }
        }
    }

    public static class DefaultType extends ClassViewHolderType<MenuInfo> {
        public DefaultType() {
            super(MenuInfo.class, DefaultHolder.LAYOUT_ID, DefaultHolder::new);
        }
    }

    public DefaultDetectionMenuInfoAdapter() {
        super(new ViewHolderType[]{
                new NotConnectedType(),
                new DefaultType(),
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Compared by reference against Boolean.TRUE, which an autoboxed true always is; otherwise
        // every position reports type 0, and NotConnectedType is listed first in the constructor's
        // array.
        if (isConnected == Boolean.TRUE) return super.getItemViewType(position);

        return 0;
    }
}
