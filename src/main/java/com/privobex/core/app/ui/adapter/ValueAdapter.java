/*
 * Backs a RecyclerView list of option entries shown as single text rows, with one row highlighted
 * as the current choice. setData copies a new list in and redraws everything. Each bind shows the
 * entry's key and colours the row by comparing its position with selectedPosition. A click sends
 * the entry's value to the listener, records the position and redraws every row so the highlight
 * moves. While no listener is set, clicks change nothing, not even the highlight.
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
import com.privobex.core.app.bean.FactoryOptionData;

import java.util.ArrayList;
import java.util.List;

public class ValueAdapter extends RecyclerView.Adapter<ValueAdapter.ValueHolder> {
    private List<FactoryOptionData> mDatas = new ArrayList<>();
    public Context mContext;
    /**
     * -1 means no row is highlighted. setData does not reset it, so after a new list arrives the
     * same index stays highlighted.
     */
    public int selectedPosition = -1;

    public ValueAdapter(Context mContext) {
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public ValueHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_option_value, viewGroup, false);
        return new ValueHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ValueHolder valueHolder, int position) {
        fullData(valueHolder, position);
    }

    private void fullData(ValueHolder valueHolder, int position) {
        if (Check.isEmpty(mDatas)) return;
        // The key is shown with a trailing space appended.
        valueHolder.mTvValue.setText(mDatas.get(position).getKey() + " ");
        if (selectedPosition == position) {
            valueHolder.mTvValue.setBackgroundResource(R.color.theme_color_primary);
        } else {
            valueHolder.mTvValue.setBackgroundResource(R.color.theme_color_white);
        }
        // The lambda captures the position from this bind. A full refresh after each selection
        // rebinds every row with a fresh listener.
        valueHolder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                // The listener gets the entry's value, not the key shown on screen, also with a
                // trailing space.
                mListener.onValueSelcted(mDatas.get(position).getVal() + " ");
                selectedPosition = position;
                // A full refresh is needed so the previously selected row is rebound with the
                // white background.
                ValueAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list do
     * not show. Passing null makes addAll throw.
     */
    public void setData(List<FactoryOptionData> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    private ValueListener mListener;

    public void setValueSelectedListener(ValueListener listener) {
        mListener = listener;
    }

    public interface ValueListener {
        void onValueSelcted(String value);
    }

    class ValueHolder extends RecyclerView.ViewHolder {
        public TextView mTvValue;

        public ValueHolder(View itemView) {
            super(itemView);
            mTvValue = itemView.findViewById(R.id.tv_value);
        }
    }
}
