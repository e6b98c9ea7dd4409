/*
 * A RecyclerView adapter that shows detection menu entries as rows with an icon, a name and an
 * enabled state. It reports clicks on a row's button to one optional listener. The adapter owns a
 * list that starts empty; entries are added only at its end and removed by index. Each change is
 * paired with the matching item-range notification instead of a full refresh.
 */
package com.zendador.cloud.platform.strategy.core.widget.detectionMenu;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;

import java.util.ArrayList;
import java.util.List;

public class DefaultDetectionMenuAdapter extends RecyclerView.Adapter<DefaultDetectionMenuViewHolder> {

    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void onClick(MenuInfo<DetectionMenuData> menuInfo);
    }

    /**
     * The backing list. Its indices are the adapter positions.
     */
    private List<MenuInfo<DetectionMenuData>> menuInfoList;

    public DefaultDetectionMenuAdapter() {
        this.menuInfoList = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public DefaultDetectionMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_detection_menu, parent, false);
        return new DefaultDetectionMenuViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultDetectionMenuViewHolder holder, int position) {
        final MenuInfo<DetectionMenuData> menuInfo = menuInfoList.get(position);
        holder.setIcon(menuInfo.getIconResId());
        holder.setName(menuInfo.getNameResId());
        holder.setEnabled(menuInfo.isEnable());

        Button button = holder.getButton();
        // A holder may have no button. Such a row is still drawn, but this adapter gives it no
        // click handling.
        if (null != button) {
            // The click handler reads the entry back from the tag at click time, so it reports
            // whichever entry was bound to this holder most recently.
            button.setTag(menuInfo);
            button.setOnClickListener(view -> {
                MenuInfo<DetectionMenuData> menuInfoClick = (MenuInfo<DetectionMenuData>) view.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(menuInfoClick);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return menuInfoList.size();
    }

    /**
     * The new entry's position is the old size. For example, with 3 entries the new one goes to
     * index 3 and notifyItemInserted(3) is sent.
     */
    public void addMenu(MenuInfo<DetectionMenuData> menuInfo){
        int position = this.menuInfoList.size();
        this.menuInfoList.add(menuInfo);
        notifyItemInserted(position);
    }

    /**
     * The range starts at the old size. For example, with 2 existing entries and 3 added,
     * notifyItemRangeInserted(2, 3) is sent; an empty list gives a range of 0.
     */
    public void addMenuList(List<MenuInfo<DetectionMenuData>> menuInfoList) {
        int position = this.menuInfoList.size();
        this.menuInfoList.addAll(menuInfoList);
        notifyItemRangeInserted(position, menuInfoList.size());
    }

    /**
     * position must lie in [0, size). Otherwise List.remove throws IndexOutOfBoundsException.
     */
    public void removeMenu(int position) {
        notifyItemRemoved(position);
        this.menuInfoList.remove(position);
    }

}
