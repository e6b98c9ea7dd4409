/*
 * Shows OBDInfoMenuInfo items as a list of tabs in a RecyclerView. setSelected checks every item
 * whose id equals the given item's, unchecks the rest and redraws. Each bind copies the name and
 * checked flag into a DefaultOBDInfoMenuListViewHolder. The adapter owns its list and copies
 * incoming items into it, so it keeps no reference to the caller's list.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoMenuListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DefaultOBDInfoMenuListAdapter extends RecyclerView.Adapter<DefaultOBDInfoMenuListViewHolder> {

	/**
	 * Never replaced, so getMenuList always returns the same live list that the adapter draws
	 * from.
	 */
	private List<OBDInfoMenuInfo> menuList = new ArrayList<>();

	public List<OBDInfoMenuInfo> getMenuList() {
		return menuList;
	}

	public void setSelected(OBDInfoMenuInfo item) {
		for (OBDInfoMenuInfo value : menuList) {
			// Items match by id rather than by identity, so a separate object with the same id
			// selects the listed item.
			if (value.getId().equals(item.getId())) {
				value.setChecked(true);
			} else {
				value.setChecked(false);
			}
		}

		notifyDataSetChanged();
	}

	public void setMenuList(List<OBDInfoMenuInfo> menuList) {
		// The size is read before clearing so the removal notice covers every old row; a removal
		// followed by an insertion replaces the full refresh.
		int curSize = this.menuList.size();
		this.menuList.clear();
		notifyItemRangeRemoved(0, curSize);

		this.menuList.addAll(menuList);
		notifyItemRangeInserted(0, menuList.size());
	}

	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@NonNull
	@Override
	public DefaultOBDInfoMenuListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_obd_info_tab, parent, false);
		return new DefaultOBDInfoMenuListViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull DefaultOBDInfoMenuListViewHolder holder, int position) {
		OBDInfoMenuInfo itemInfo = menuList.get(position);
		holder.setName(itemInfo.getName());
		holder.setSelected(itemInfo.isChecked());
		// The click handler is attached only if a listener was set before this row was bound; rows
		// bound earlier stay without one until they are rebound.
		if (onItemClickListener != null) {
			holder.setOnClickListener(v -> onItemClickListener.onItemClick(itemInfo));
		}
	}

	@Override
	public int getItemCount() {
		return menuList.size();
	}

	public interface OnItemClickListener {
		void onItemClick(OBDInfoMenuInfo itemInfo);
	}
}
