/*
 * Shows fault code rows in a list view, each as code, colon and description, or as the description
 * alone when the code is empty. The fault icon of the row layout is always hidden, and a tap on a
 * row sends its ValueFormData to the OnItemClickListener.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters.obdInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

public class DefaultOBDInfoDtcInfoListAdapter extends BaseListAdapter<ValueFormData> {
	private OnItemClickListener itemClickListener;

	public DefaultOBDInfoDtcInfoListAdapter(Context context) {
		super(context);
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.adapter_dtc_info, null);
		}

		// An out-of-range position returns the row as it is instead of reading mList.
		if (mList == null || position >= mList.size())
			return convertView;

		final ValueFormData itemInfo = getItem(position);

		View itemIcon = parseView(convertView, R.id.dtc_item_icon_fault);
		TextView itemName = (TextView) parseView(convertView, R.id.dtc_item_name);

		// 此处故障码不用显示图标
		itemIcon.setVisibility(View.GONE);

		String code = itemInfo.getId();
		String des = itemInfo.getName();
		// For example, id "A1" with name "B" shows "A1 : B", while an empty id shows just "B".
		if (Check.isEmpty(code)) {
			itemName.setText(des);
		} else {
			itemName.setText(code + " : " + des);
		}

		// The listener field is read at tap time, so it has to be set before the user taps a row.
		convertView.setOnClickListener(v -> itemClickListener.onItemClick(itemInfo));

		return convertView;

	}

	public interface OnItemClickListener {
		public void onItemClick(ValueFormData itemInfo);
	}
}
