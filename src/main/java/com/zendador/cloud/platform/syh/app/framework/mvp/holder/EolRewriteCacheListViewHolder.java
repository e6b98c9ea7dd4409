/*
 * Sets up the cache list screen: a swipe-to-refresh container around a vertical RecyclerView, and
 * a delete bar with a check-all box that shows only in edit mode. The adapter is created here with
 * the caller's HandleListener. The caller feeds items through setRecyclerViewData and supplies the
 * refresh and delete listeners. The holder handles check-all clicks itself and forwards them to
 * the adapter.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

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
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;
import com.zendador.cloud.platform.syh.app.ui.adapter.EolRewriteCacheListAdapter;

import java.util.List;

public class EolRewriteCacheListViewHolder extends ViewHolder implements View.OnClickListener {
    public static final int LAYOUT_ID = R.layout.fragment_ini_info_rewrite_cache_list;

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public EolRewriteCacheListAdapter adapter;
    public RelativeLayout rl_deleted;
    public TextView tv_deleted;
    public CheckBox cb_check_all;

    public EolRewriteCacheListAdapter.HandleListener handleListener;


    public EolRewriteCacheListViewHolder(View itemView, EolRewriteCacheListAdapter.HandleListener handleListener) {
        super(itemView);
        // handleListener must be set before initView, which passes it into the adapter; in the
        // other order the adapter would receive null.
        this.handleListener = handleListener;

        initView(itemView);
    }

    private void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        rl_deleted = view.findViewById(R.id.rl_deleted);
        tv_deleted = view.findViewById(R.id.tv_deleted);
        cb_check_all = view.findViewById(R.id.cb_check_all);
        // The holder is its own click listener, and onClick filters by view id.
        cb_check_all.setOnClickListener(this);

        adapter = new EolRewriteCacheListAdapter($context(), handleListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager($context());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Toggles the adapter's checkboxes and the delete bar together, so both show or hide as one.
     */
    public void setEdit(boolean isEdit) {
        adapter.setShowCheckBox(isEdit);
        if (isEdit) {
            rl_deleted.setVisibility(View.VISIBLE);
        } else {
            rl_deleted.setVisibility(View.GONE);
        }
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        tv_deleted.setOnClickListener(listener);
    }

    public void setRecyclerViewData(List<EolRewriteCacheEntity> items) {
        // Stops the refresh spinner before swapping the data, so a pull-to-refresh ends when its
        // result arrives.
        swipeRefreshLayout.setRefreshing(false);
        adapter.setData(items);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener) {
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_check_all) {
            // Reads the box state after the click, so ticking it selects every row and unticking
            // clears them.
            if (cb_check_all.isChecked()) {
                adapter.setCheckAll(true);
            } else {
                adapter.setCheckAll(false);
            }
        }
    }
}
