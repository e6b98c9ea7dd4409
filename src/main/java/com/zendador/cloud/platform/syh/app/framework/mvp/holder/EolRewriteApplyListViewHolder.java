/*
 * Wires up the application list screen. initView finds the swipe-refresh container, the
 * RecyclerView, the delete bar and the select-all checkbox, and it builds an
 * EolFlashApplyListAdapter with a vertical linear layout. Callers use setEdit to toggle the row
 * checkboxes and the delete bar together, and setRecyclerViewData to end a refresh and load both
 * the application list and the cache records. Two listener setters cover pull-to-refresh and
 * delete. The holder handles only the select-all click itself, forwarding the checkbox state to
 * the adapter.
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
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.ui.adapter.EolFlashApplyListAdapter;

import java.util.List;

/**
 * @描述：刷写申请
 *
 */
public class EolRewriteApplyListViewHolder extends ViewHolder implements View.OnClickListener{
    public static final int LAYOUT_ID = R.layout.fragment_ini_info_rewrite_apply_list;
    private Context context;
    /**
     * The view and adapter fields are public, so callers can reach them directly as well as
     * through the helper methods.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout rl_deleted;
    public TextView tv_deleted;
    public CheckBox cb_check_all;
    public EolFlashApplyListAdapter adapter;
    public EolFlashApplyListAdapter.HandleListener handleListener;

    /**
     * context and handleListener are stored before initView runs because the adapter is built from
     * both there; reversing the order would pass null to the adapter.
     */
    public EolRewriteApplyListViewHolder(Context context, View view, EolFlashApplyListAdapter.HandleListener handleListener) {
        super(view);
        this.context = context;
        this.handleListener = handleListener;
        initView(view);
    }

    private void initView(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        rl_deleted = (RelativeLayout) rootView.findViewById(R.id.rl_deleted);
        tv_deleted = (TextView) rootView.findViewById(R.id.tv_deleted);
        cb_check_all = (CheckBox) rootView.findViewById(R.id.cb_check_all);
        // The holder itself is the click listener, so the select-all checkbox is handled in
        // onClick below.
        cb_check_all.setOnClickListener(this);

        adapter = new EolFlashApplyListAdapter(context,handleListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * GONE rather than INVISIBLE removes the delete bar from the layout while not editing.
     */
    public void setEdit(boolean isEdit) {
        adapter.setShowCheckBox(isEdit);
        if (isEdit) {
            rl_deleted.setVisibility(View.VISIBLE);
        } else {
            rl_deleted.setVisibility(View.GONE);
        }
    }


    public void setRecyclerViewData(List<EolRewriteApplyListItemEntity> list,List<EolRewriteApplyInputCacheEntity> mTechnicianCacheRecordList) {
        // Stops the refresh indicator before handing over the lists, so it is cleared on every
        // data delivery, including an empty list.
        swipeRefreshLayout.setRefreshing(false);
        adapter.setData(list,mTechnicianCacheRecordList);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        tv_deleted.setOnClickListener(listener);
    }

    /**
     * A CheckBox toggles its checked state before its click listener runs, so isChecked here is
     * the state after the tap, and the adapter is set to match it.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cb_check_all) {
            if (cb_check_all.isChecked()) {
                adapter.setCheckAll(true);
            } else {
                adapter.setCheckAll(false);
            }
        }
    }

}
