/*
 * Generic RecyclerView adapter that inflates one fixed layout for every row, wraps it in a
 * BaseHolder, and hands each holder with its list element to convert, which subclasses override to
 * fill the row.
 */
package com.zendador.cloud.platform.syh.app.ui.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.syh.app.framework.mvp.holder.recyclerview.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {


    private int layoutId;

    protected List<T> mList = new ArrayList<>();

    public BaseAdapter(int resId, List<T> list) {

        layoutId = resId;

        // The caller's list is stored by reference, so later changes to it show up after a notify
        // call, and a null list would make getItemCount throw.
        mList = list;

    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);

        return new BaseHolder(itemView);

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {

        convert(holder,mList.get(position));

    }

    @Override
    public int getItemCount() {

        return mList.size();

    }

    /**
     * Empty here, so rows stay exactly as inflated unless a subclass fills them.
     */
    protected void convert(BaseHolder holder, T item) {


    }
}
