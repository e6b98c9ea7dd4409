/*
 * Shows a list of integers as a row of circles in a RecyclerView, where a tap marks one row as
 * checked and reports that row's value to a StitchListener. Two fields decide each row's drawable.
 * index holds the last tapped position. isAllUnselected, set through setAllCanLowUnSelected,
 * overrides index so no row shows the check. Position 7 gets a red fill and a disabled item view
 * unless it equals index, and every state change redraws the whole list.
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

import java.util.ArrayList;
import java.util.List;

public class StitchCANLowAdapter extends RecyclerView.Adapter<StitchCANLowAdapter.StitchHolder> {

    private List<Integer> mDatas = new ArrayList<>();
    private StitchListener mListener;
    private StitchHolder mHolder;
    /**
     * Position of the last tapped row, or -1 when none; each bind compares its position against it
     * to pick the checked drawable.
     */
    private int index = -1;
    private boolean isAllUnselected = false;

    @NonNull
    @Override
    public StitchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_stitch_can,
                viewGroup, false);
        mHolder = new StitchHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final StitchHolder holder, final int i) {
        // While this flag is set, every bind resets index to -1. A tap clears it, so the tapped
        // row shows as checked on the redraw that the tap triggers.
        if (isAllUnselected) {
            // Position 7 keeps its red, disabled look even while every other row is cleared.
            if (i == 7) {
                holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_red);
                holder.itemView.setEnabled(false);
            } else {
                holder.mIvCan.setImageResource(R.drawable.shape_stoke_oval_gray);
                holder.itemView.setEnabled(true);
            }
            index = -1;
        } else if (index == i) {
            holder.mIvCan.setImageResource(R.drawable.icon_hook_ckecked);
            holder.itemView.setEnabled(true);
        } else if (i == 7) {
            holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_red);
            holder.itemView.setEnabled(false);
        } else {
            holder.mIvCan.setImageResource(R.drawable.shape_stoke_oval_gray);
            holder.itemView.setEnabled(true);
        }

        holder.mTvCan.setText(mDatas.get(i) + " ");
        // The listener hears the value before index moves, and the full refresh then redraws both
        // the old and the new checked row.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.stitchCheck(mDatas.get(i));
            }
            index = i;
            isAllUnselected = false;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Empties the previously held list before swapping references, unless the same list is passed
     * again, so a caller that kept the old list sees it emptied.
     */
    public void setData(List<Integer> datas) {
        if (mDatas != null && mDatas != datas) {
            mDatas.clear();
        }
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnStitchCheckListener(StitchListener listener) {
        this.mListener = listener;
    }

    /**
     * Passing true shows every row unchecked on the next redraw, and the binds also reset index;
     * passing false shows the check again only if no bind has reset index meanwhile.
     */
    public void setAllCanLowUnSelected(boolean _isAllUnselected) {
        isAllUnselected = _isAllUnselected;
        notifyDataSetChanged();
    }

    /**
     * Caches the number label and the circle image of adapter_stitch_can so binds skip repeated
     * lookups.
     */
    class StitchHolder extends RecyclerView.ViewHolder {

        private TextView mTvCan;
        private ImageView mIvCan;

        public StitchHolder(View itemView) {
            super(itemView);
            mTvCan = itemView.findViewById(R.id.tv_can);
            mIvCan = itemView.findViewById(R.id.iv_can);
        }
    }

    public interface StitchListener {
        /**
         * 选取拼接
         *
         * @param k
         */
        void stitchCheck(int k);
    }
}
