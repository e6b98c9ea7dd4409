/*
 * Shows a list of ReasonBean rows where at most one position is highlighted. index holds the
 * selected position; a click reports the position to the listener, stores it and redraws every row
 * so the old highlight is cleared and the new one drawn. The colors are resolved through a Context
 * taken from the first inflated row.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.bean.ReasonBean;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonHolder> {

    private List<ReasonBean> mList;
    public ReasonItemClickListener mListener;
    /**
     * -1 matches no position, so nothing is highlighted until the first click.
     */
    private int index = -1;
    /**
     * Set in onCreateViewHolder, which always runs before a holder is bound, so onBindViewHolder
     * can use it for color lookups.
     */
    private Context mContext;


    @NonNull
    @Override
    public ReasonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reason, parent, false);
        mContext = itemView.getContext();

        return new ReasonHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonHolder holder, int position) {
        // Both branches set color and background because holders are reused; a row that was
        // selected must be reset to primary text on the gray outline.
        if (index == position) {
            holder.mTvReasonName.setTextColor(mContext.getResources().getColor(R.color.theme_color_white));
            holder.mTvReasonName.setBackgroundResource(R.drawable.shape_solid_rect_blue);
        } else {
            holder.mTvReasonName.setTextColor(mContext.getResources().getColor(R.color.theme_color_text_primary));
            holder.mTvReasonName.setBackgroundResource(R.drawable.shape_stoke_rect_gray);
        }

        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.itemClick(position);
            }
            // Rebinding every row moves the highlight: clicking position 2 while 0 is selected
            // redraws 0 as plain and 2 as blue.
            index = position;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * index is not reset here, so the same position stays highlighted in the new data.
     */
    public void setData(List<ReasonBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void onReasonItemOnclickListener(ReasonItemClickListener onclickListener) {
        mListener = onclickListener;
    }

    public interface ReasonItemClickListener {
        void itemClick(int position);
    }

    class ReasonHolder extends RecyclerView.ViewHolder {
        TextView mTvReasonName;

        public ReasonHolder(@NonNull View itemView) {
            super(itemView);
            mTvReasonName = itemView.findViewById(R.id.tv_reason_name);
        }
    }
}
