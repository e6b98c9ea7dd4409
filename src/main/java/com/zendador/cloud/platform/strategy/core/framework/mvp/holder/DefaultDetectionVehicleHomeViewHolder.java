package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle detection home: the one-key diagnosis button above a grid of detection menus. Disabled
 * menus are greyed out and ignore taps.
 */
public class DefaultDetectionVehicleHomeViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_detection_vehicle_home;

    private static final int MENU_SPAN_COUNT = 3;

    public final View oneKeyButton;
    public final RecyclerView menuRecyclerView;

    private final MenuAdapter menuAdapter = new MenuAdapter();
    private OnMenuClickListener onMenuClickListener;

    public DefaultDetectionVehicleHomeViewHolder(View itemView) {
        super(itemView);
        oneKeyButton = itemView.findViewById(R.id.one_key_button);
        menuRecyclerView = (RecyclerView) itemView.findViewById(R.id.menu_recycler_view);
        menuRecyclerView.setLayoutManager(new GridLayoutManager($context(), MENU_SPAN_COUNT));
        menuRecyclerView.setAdapter(menuAdapter);
    }

    /**
     * Replaces the shown menus; null shows none.
     */
    public void showMenuList(List<MenuInfo<DetectionMenuData>> menus) {
        menuAdapter.setMenus(menus);
    }

    /**
     * Each call replaces the previous listener; null makes menu taps do nothing.
     */
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    public interface OnMenuClickListener {
        void onMenuClick(MenuInfo<DetectionMenuData> menuInfo);
    }

    private class MenuAdapter extends RecyclerView.Adapter<MenuItemHolder> {

        private List<MenuInfo<DetectionMenuData>> menus = new ArrayList<>();

        void setMenus(List<MenuInfo<DetectionMenuData>> menus) {
            this.menus = menus == null ? new ArrayList<>() : new ArrayList<>(menus);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MenuItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mvp2_item_detection_vehicle_menu, parent, false);
            return new MenuItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuItemHolder holder, int position) {
            MenuInfo<DetectionMenuData> menu = menus.get(position);
            holder.iconView.setImageResource(menu.getIconResId());
            holder.nameView.setText(menu.getNameResId());
            // Set on every bind, since a recycled row may have shown a disabled menu.
            holder.itemView.setEnabled(menu.isEnable());
            holder.iconView.setEnabled(menu.isEnable());
            holder.nameView.setEnabled(menu.isEnable());
            holder.itemView.setAlpha(menu.isEnable() ? 1f : 0.4f);
            holder.itemView.setOnClickListener(v -> {
                if (menu.isEnable() && onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(menu);
                }
            });
        }

        @Override
        public int getItemCount() {
            return menus.size();
        }
    }

    private static class MenuItemHolder extends RecyclerView.ViewHolder {

        final ImageView iconView;
        final TextView nameView;

        MenuItemHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.menu_icon_view);
            nameView = (TextView) itemView.findViewById(R.id.menu_name_view);
        }
    }
}
