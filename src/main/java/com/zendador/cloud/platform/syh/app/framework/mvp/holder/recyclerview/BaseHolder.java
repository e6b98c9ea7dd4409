/*
 * Caches the child views of one RecyclerView item by id, so findViewById runs only until a view is
 * found; a null result is stored too and is looked up again next time. The setters go through
 * getView, do nothing for absent ids, and return this so calls can be chained.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class BaseHolder extends RecyclerView.ViewHolder {

    private HashMap<Integer, View> mViews = new HashMap<>();

    public BaseHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T> T getView(Integer viewId) {
        View view = mViews.get(viewId);
        if (null == view) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }

    public BaseHolder setText(Integer viewId, String text) {
        TextView view = getView(viewId);
        if (null != view) {
            view.setText(text);
        }
        return this;
    }

    public BaseHolder setImageResource(Integer viewId, Integer resId) {
        ImageView view = getView(viewId);
        if (null != view) {
            view.setImageResource(resId);
        }
        return this;
    }
}
