/*
 * Presents candidate CAN high values as a single-choice list of round markers. The selected
 * position, kept in index, shows a check icon. Every other row shows a gray ring, except position
 * 3, which is drawn as a black filled shape and disabled. A tap reports the row's value to the
 * listener, marks that row selected and redraws all rows. setAllCanHighUnSelected clears the
 * choice on the next redraw.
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

public class StitchCANHighAdapter extends RecyclerView.Adapter<StitchCANHighAdapter.StitchHolder> {

    private List<Integer> mDatas = new ArrayList<>();
    private StitchListener mListener;
    private StitchHolder mHolder;
    /**
     * Position of the checked row; -1 means none.
     */
    private int index = -1;
    /**
     * When true, binding ignores index and resets it, so no row appears checked.
     */
    private boolean isAllUnselected = false;

    @NonNull
    @Override
    public StitchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stitch_can, parent, false);
        mHolder = new StitchHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StitchHolder holder, final int position) {

        if (isAllUnselected) {
            if (position == 3) {
                holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_black);
                holder.itemView.setEnabled(false);
            } else {
                holder.mIvCan.setImageResource(R.drawable.shape_stoke_oval_gray);
                holder.itemView.setEnabled(true);
            }
            // Reset during binding, so once the rows have been re-bound, calling
            // setAllCanHighUnSelected(false) does not bring the old selection back.
            index = -1;
        } else {
            // For example, with data [1, 3, 6, 8, 11] and index 1, row 1 shows the check, rows 0,
            // 2 and 4 show gray rings, and row 3 shows the disabled black shape.
            if (index == position) {
                holder.mIvCan.setImageResource(R.drawable.icon_hook_ckecked);
                holder.itemView.setEnabled(true);
            } else {
                if (position == 3) {
                    holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_black);
                    holder.itemView.setEnabled(false);
                } else {
                    holder.mIvCan.setImageResource(R.drawable.shape_stoke_oval_gray);
                    holder.itemView.setEnabled(true);
                }
            }
        }

        holder.mTvCan.setText(mDatas.get(position) + " ");


        // The listener receives the value, not the position: tapping row 1 above sends 3.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.stitchCheck(mDatas.get(position));
            }
            index = position;
            isAllUnselected = false;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setData(List<Integer> data) {
        // A different list replaces the held one only after the old one is emptied in place.
        if (mDatas != null && mDatas != data) {
            mDatas.clear();
        }
        mDatas = data;
        notifyDataSetChanged();
    }

    public void setOnStitchCheckListener(StitchListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Passing false only redraws with whatever index currently holds.
     */
    public void setAllCanHighUnSelected(boolean unSelected) {
        isAllUnselected = unSelected;
        notifyDataSetChanged();
    }

    public interface StitchListener {
        void stitchCheck(int canHigh);
    }

    class StitchHolder extends RecyclerView.ViewHolder {

        private TextView mTvCan;
        private ImageView mIvCan;

        public StitchHolder(View itemView) {
            super(itemView);
            mTvCan = itemView.findViewById(R.id.tv_can);
            mIvCan = itemView.findViewById(R.id.iv_can);
        }
    }
}
