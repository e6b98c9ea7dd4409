/*
 * Lists integers in a RecyclerView with alternating row backgrounds and a delete icon on each row.
 * A tap on the icon passes the row's position, not its value, to a StitchDeleteListener. The
 * adapter removes nothing itself, so the owner must change its list and call setData again for the
 * row to go.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.List;

public class StitchKGroupAdapter extends RecyclerView.Adapter<StitchKGroupAdapter.StitchHolder> {

    /**
     * Held by reference without a copy; it is null until setData, and getItemCount returns 0
     * meanwhile.
     */
    private List<Integer> mDatas;
    private StitchDeleteListener mListener;

    @NonNull
    @Override
    public StitchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_stitch_k_group,
                viewGroup, false);
        return new StitchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StitchHolder holder, final int i) {
        // Even positions use c6d3ff and odd ones d7e0ff, giving a striped list.
        if (i % 2 == 0) {
            holder.mTvK.setBackgroundResource(R.color.theme_color_c6d3ff);
        } else {
            holder.mTvK.setBackgroundResource(R.color.theme_color_d7e0ff);
        }
        holder.mTvK.setText(mDatas.get(i) + " ");
        // The position i is captured at bind time; setData redraws every row, which refreshes this
        // captured index after the list changes.
        holder.mIvDelete.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.stitchDelete(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Uses the caller's list directly, so later edits to it appear only after the next notify.
     */
    public void setData(List<Integer> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnStitchDeleteListener(StitchDeleteListener listener) {
        this.mListener = listener;
    }

    class StitchHolder extends RecyclerView.ViewHolder {
        private TextView mTvK;
        private ImageView mIvDelete;

        public StitchHolder(View itemView) {
            super(itemView);
            mTvK = itemView.findViewById(R.id.tv_k);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface StitchDeleteListener {
        /**
         * 删除拼接
         *
         * @param index
         */
        void stitchDelete(int index);
    }
}
