/*
 * Shows a list of integers as selectable circles in a RecyclerView, where a tap checks one row and
 * passes its value to a StitchListener. The single field index remembers the tapped position, and
 * each bind compares its position against it to choose the drawable. Positions 3 and 15 get black
 * and red fills with a disabled item view unless they equal index. A tap updates index and redraws
 * the whole list, so the previously checked row loses its mark.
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

public class StitchKAdapter extends RecyclerView.Adapter<StitchKAdapter.StitchHolder> {

    private List<Integer> mDatas = new ArrayList<>();
    private StitchListener mListener;
    /**
     * -1 means no row has been tapped yet, so no bind position matches it.
     */
    private int index = -1;

    @NonNull
    @Override
    public StitchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_stitch_can,
                viewGroup, false);
        return new StitchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StitchHolder holder, final int i) {
        // The checked test comes first, so it wins over the fixed colours at positions 3 and 15.
        if (index == i) {
            holder.mIvCan.setImageResource(R.drawable.icon_hook_ckecked);
            holder.itemView.setEnabled(true);
        } else if (i == 3) {
            holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_black);
            holder.itemView.setEnabled(false);
        } else if (i == 15) {
            holder.mIvCan.setImageResource(R.drawable.shape_background_stitch_red);
            holder.itemView.setEnabled(false);
        } else {
            holder.mIvCan.setImageResource(R.drawable.shape_stoke_oval_gray);
            holder.itemView.setEnabled(true);
        }

        // Binds only happen for positions below getItemCount, which is zero while mDatas is null.
        holder.mTvCan.setText(mDatas.get(i) + " ");
        // Reports the value, not the position, to the listener, then moves index to the position
        // captured at bind time.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.stitchCheck(mDatas.get(i));
            }
            index = i;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Clears the previous list before replacing the reference, so a list passed to an earlier call
     * is emptied, unless the same list is passed again.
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
     * Holds the image and label views of adapter_stitch_can, looked up once per inflated row.
     */
    class StitchHolder extends RecyclerView.ViewHolder {

        private ImageView mIvCan;
        private TextView mTvCan;

        public StitchHolder(View itemView) {
            super(itemView);
            mIvCan = itemView.findViewById(R.id.iv_can);
            mTvCan = itemView.findViewById(R.id.tv_can);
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
