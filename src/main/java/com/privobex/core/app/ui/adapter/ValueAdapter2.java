/*
 * Backs a RecyclerView list of coding entries, one row per entry, showing its vehicle model and
 * highlighting the chosen row. setData copies a list in and redraws. Each bind sets both the
 * background and the text colour from whether the position equals selectedPosition. A click hands
 * the entry's model, id and coding-data list to the listener, then stores the position and redraws
 * every row. Clicks do nothing, highlight included, until setValueSelectedListener has been
 * called.
 */
package com.privobex.core.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.privobex.core.R;
import com.privobex.core.app.bean.CodingBean;

import java.util.ArrayList;
import java.util.List;

public class ValueAdapter2 extends RecyclerView.Adapter<ValueAdapter2.ValueHolder> {
    private List<CodingBean> mDatas = new ArrayList<>();
    public Context mContext;
    /**
     * -1 means nothing is highlighted. It survives setData, so a new list keeps the old
     * highlighted index.
     */
    public int selectedPosition = -1;

    public ValueAdapter2(Context mContext) {
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public ValueHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_option_value2, viewGroup, false);
        return new ValueHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ValueHolder valueHolder, int position) {
        fullData(valueHolder, position);
    }

    private void fullData(ValueHolder valueHolder, int position) {
        // An empty list never reaches here in practice, because getItemCount then reports zero
        // rows.
        if (Check.isEmpty(mDatas)) return;
        valueHolder.mTvValue.setText(mDatas.get(position).getVehicleModel());
        if (selectedPosition == position) {
            valueHolder.mTvValue.setBackgroundResource(R.color.theme_color_primary);
            // Resources.getColor(int) resolves against the resources' default theme. The selected
            // row uses a light text colour on the primary background, and other rows use a dark
            // colour on white.
            valueHolder.mTvValue.setTextColor(mContext.getResources().getColor(R.color.navigation_menu_white));
        } else {
            valueHolder.mTvValue.setBackgroundResource(R.color.theme_color_white);
            valueHolder.mTvValue.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        valueHolder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                // The entry is read at click time by the position captured at bind time. The full
                // refresh below rebinds every row, so each listener matches its row again.
                CodingBean codingBean = mDatas.get(position);
                // The listener receives three things, the model string, the int id and the entry's
                // own nested list, where ValueAdapter sends a single string.
                mListener.onValueSelcted(codingBean.getVehicleModel(), codingBean.getId(), codingBean.getCodingDataList());
                selectedPosition = position;
                // The whole list is redrawn so the previously highlighted row goes back to white
                // with dark text.
                ValueAdapter2.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * The entries are copied into this adapter's list, so the caller can reuse or change its own
     * list afterwards. A null argument makes addAll throw.
     */
    public void setData(List<CodingBean> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    private ValueListener2 mListener;

    public void setValueSelectedListener(ValueListener2 listener) {
        mListener = listener;
    }

    public interface ValueListener2 {
        void onValueSelcted(String carType, int carId, List<CodingBean.CodingDatasBean> detailBeans);
    }

    class ValueHolder extends RecyclerView.ViewHolder {
        public TextView mTvValue;

        public ValueHolder(View itemView) {
            super(itemView);
            mTvValue = itemView.findViewById(R.id.tv_value);
        }
    }
}
