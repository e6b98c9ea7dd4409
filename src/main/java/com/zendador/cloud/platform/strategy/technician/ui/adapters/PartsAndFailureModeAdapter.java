/*
 * Shows PartsAndFailureModeBean rows, each with a title and a level, and reports row clicks by
 * position. setData swaps in the list and redraws, getItemCount follows its size, and
 * onPartsItemOnclickListener stores the listener that each row's click handler calls.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.technician.R;

import java.util.List;

public class PartsAndFailureModeAdapter extends RecyclerView.Adapter<PartsAndFailureModeAdapter.PartsAndFailureModeHolder> {

    private List<PartsAndFailureModeBean> mList;
    public PartsItemClickListener mListener;

    @NonNull
    @Override
    public PartsAndFailureModeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_parts_and_failure_mode, parent, false);
        return new PartsAndFailureModeHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PartsAndFailureModeHolder holder, int position) {
        // Guards against a missing or empty list; since getItemCount returns 0 in both cases,
        // binding is not normally reached then.
        if (null != mList && mList.size() > 0) {
            holder.mTvPartFMName.setText(mList.get(position).getTitle());
            // Appending "" turns the level into text, so 3 is shown as "3".
            holder.mTvPartFMPriority.setText(mList.get(position).getLevel() + "");
            // The position captured at bind time is reported; the listener field is read at click
            // time, so a listener set after binding still receives clicks.
            holder.itemView.setOnClickListener(v->{
                if (null != mListener){
                    mListener.itemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return (null != mList) ? mList.size() : 0;
    }

    /**
     * The list is kept by reference, so later changes to it show only after another notify.
     */
    public void setData(List<PartsAndFailureModeBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void onPartsItemOnclickListener(PartsItemClickListener onClickListener) {
        mListener = onClickListener;
    }

    public interface PartsItemClickListener {
        void itemClick(int position);
    }


    class PartsAndFailureModeHolder extends RecyclerView.ViewHolder {

        TextView mTvPartFMName;
        TextView mTvPartFMPriority;
        LinearLayout mLlPartsFm;

        public PartsAndFailureModeHolder(@NonNull View itemView) {
            super(itemView);

            mTvPartFMName = itemView.findViewById(R.id.tv_parts_fm_name);
            mTvPartFMPriority = itemView.findViewById(R.id.tv_parts_fm_priority);
            mLlPartsFm = itemView.findViewById(R.id.ll_parts_and_fm);
        }
    }
}
