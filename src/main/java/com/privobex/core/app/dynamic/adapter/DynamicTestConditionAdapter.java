/*
 * Shows a numbered list of condition items in a RecyclerView. Each row gets a 1-based index, the
 * item name with spaces stripped, and a check or cross icon picked from the item's state.
 * setDataList only swaps the list reference and sends no change notification, so the RecyclerView
 * redraws only after a notify call.
 */
package com.privobex.core.app.dynamic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privobex.core.R;
import com.privobex.core.app.bean.NotificationMessageBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicTestConditionAdapter extends RecyclerView.Adapter<DynamicTestConditionAdapter.ItemViewHolder> {


    private Context mContext;

    private List<NotificationMessageBean.DataBean> mList = new ArrayList<>();


    public DynamicTestConditionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_test_condition_item, parent, false);
        return new ItemViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Positions start at 0, so the first row shows "1." and the tenth shows "10.".
        holder.index.setText((position + 1) + ".");
        // replaceAll removes every space, so "Engine Speed" shows as "EngineSpeed"; a null name
        // throws NullPointerException here.
        holder.textView.setText(mList.get(position).getName().replaceAll(" ", ""));
        // Only state 2 gets the check image; every other value, including 0 and 1, gets the cross.
        holder.imageView.setImageDrawable(mList.get(position).getState() == 2 ? mContext.getResources().getDrawable(R.drawable.image_check) : mContext.getResources().getDrawable(R.drawable.image_cross));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView index;
        TextView textView;
        ImageView imageView;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            index = (TextView) itemView.findViewById(R.id.index);
            textView = (TextView) itemView.findViewById(R.id.test_content_condition);
            imageView = (ImageView) itemView.findViewById(R.id.image_check);
        }
    }

    /**
     * A null list makes getItemCount throw on size(), so pass an empty list to clear the rows.
     */
    public void setDataList(List<NotificationMessageBean.DataBean> list) {
        this.mList = list;
    }

    public List<NotificationMessageBean.DataBean> getDataList() {
        return this.mList;
    }
}
