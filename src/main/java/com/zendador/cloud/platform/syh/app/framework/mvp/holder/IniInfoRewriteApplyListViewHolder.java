/*
 * Binds the application list screen. It holds a pull-to-refresh container, a vertical RecyclerView
 * and its adapter, a delete bar that appears in edit mode, and a select-all checkbox. The
 * constructor stores the context and the HandleListener before calling initView, because initView
 * builds the adapter from both. After that, callers push rows and cache entries through
 * setRecyclerViewData. They attach their own refresh and delete handlers, and select-all clicks
 * are sent to the adapter.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.ui.adapter.IniInfoRewriteApplyListAdapter;

import java.util.List;

public class IniInfoRewriteApplyListViewHolder extends ViewHolder implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.fragment_ini_info_rewrite_apply_list;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    /**
     * This is passed to the adapter so it can report actions on single rows.
     */
    public IniInfoRewriteApplyListAdapter.HandleListener handleListener;
    public IniInfoRewriteApplyListAdapter adapter;
    public RelativeLayout rl_deleted;
    public TextView tv_deleted;
    public CheckBox cb_check_all;
    private Context context;

    public IniInfoRewriteApplyListViewHolder(Context context, View itemView, IniInfoRewriteApplyListAdapter.HandleListener handleListener) {
        super(itemView);
        this.context = context;
        this.handleListener = handleListener;
        // Runs after the fields are assigned, because the adapter created there needs the context
        // and handleListener.
        initView(itemView);
    }

    private void initView(View itemView) {
        swipeRefreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        rl_deleted = (RelativeLayout) itemView.findViewById(R.id.rl_deleted);
        tv_deleted = (TextView) itemView.findViewById(R.id.tv_deleted);
        cb_check_all = (CheckBox) itemView.findViewById(R.id.cb_check_all);
        // The holder itself handles select-all clicks, so onClick must check which view was
        // clicked.
        cb_check_all.setOnClickListener(this);

        adapter = new IniInfoRewriteApplyListAdapter(context, handleListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Switches both the row checkboxes and the delete bar together, so the delete button only
     * appears while rows can be selected.
     */
    public void setEdit(boolean edit) {
        adapter.setShowCheckBox(edit);
        if (edit) {
            rl_deleted.setVisibility(View.VISIBLE);
        } else {
            rl_deleted.setVisibility(View.GONE);
        }
    }

    public void setRecyclerViewData(List<IniInfoRewriteApplyItemEntity> dataList, List<IniInfoApplyInputCacheEntity> cacheList) {
        // Stops the refresh spinner first, so it also ends when the adapter receives an empty
        // list.
        swipeRefreshLayout.setRefreshing(false);
        adapter.setData(dataList, cacheList);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        tv_deleted.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_check_all){
            // CheckBox flips its state before calling the click listener. So isChecked already
            // holds the new state, and the adapter selects or clears all rows to match it.
            if (cb_check_all.isChecked()){
                adapter.setCheckAll(true);
            }else{
                adapter.setCheckAll(false);
            }
        }
    }
}
