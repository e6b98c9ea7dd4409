/*
 * Lists the chosen CAN high/low pairs, one row per pair, with alternating background colours and a
 * delete icon. A tap on the icon reports the row's index to the registered listener. The adapter
 * removes nothing itself, so the owner must update the list and call setData again.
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
import com.zendador.cloud.platform.strategy.core.bean.StitchCAN;

import java.util.List;

public class StitchCANGroupAdapter extends RecyclerView.Adapter<StitchCANGroupAdapter.StitchHolder> {

    private List<StitchCAN> mDatas;
    private StitchDeleteListener mListener;

    @NonNull
    @Override
    public StitchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stitch_can_group, parent, false);
        return new StitchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StitchHolder holder, final int position) {
        // Even positions get c6d3ff and odd ones d7e0ff, so rows 0 and 2 share one colour and row
        // 1 has the other.
        if (position % 2 == 0) {
            holder.mTvCanHigh.setBackgroundResource(R.color.theme_color_c6d3ff);
            holder.mTvCanLow.setBackgroundResource(R.color.theme_color_c6d3ff);
        } else {
            holder.mTvCanHigh.setBackgroundResource(R.color.theme_color_d7e0ff);
            holder.mTvCanLow.setBackgroundResource(R.color.theme_color_d7e0ff);
        }
        // A trailing space is appended to each value.
        holder.mTvCanHigh.setText(mDatas.get(position).getHighCan() + " ");
        holder.mTvCanLow.setText(mDatas.get(position).getLowCan() + " ");
        // The index reported is the position at the time the row was bound.
        holder.mIvDelete.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.stitchDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData has supplied a list.
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setData(List<StitchCAN> data) {
        // The caller's list is held as is, not copied, so edits to it appear only after the next
        // refresh.
        mDatas = data;
        notifyDataSetChanged();
    }

    public void setOnStitchDeleteListener(StitchDeleteListener listener) {
        this.mListener = listener;
    }

    public interface StitchDeleteListener {
        void stitchDelete(int index);
    }

    class StitchHolder extends RecyclerView.ViewHolder {

        private TextView mTvCanHigh, mTvCanLow;
        private ImageView mIvDelete;

        public StitchHolder(View itemView) {
            super(itemView);
            mTvCanHigh = itemView.findViewById(R.id.tv_can_high);
            mTvCanLow = itemView.findViewById(R.id.tv_can_low);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
