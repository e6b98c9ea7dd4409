/*
 * Binds the cached-list screen's views from a root view, builds the list adapter with the caller's
 * handle listener, and sets up a vertical RecyclerView. Callers turn edit mode on and off with
 * setEdit, which tells the adapter to show checkboxes and shows or removes the delete bar. The
 * check-all box passes its state to the adapter through onClick. New rows arrive through
 * setRecyclerViewData, and refresh and delete actions go to listeners that the caller installs.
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
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.ui.adapter.IniInfoRewriteCacheListAdapter;

import java.util.List;

public class IniInfoRewriteCacheListViewHolder extends ViewHolder implements View.OnClickListener {

    public static final int LAYOUT_ID = R.layout.fragment_ini_info_rewrite_cache_list;

    public RecyclerView recyclerView;
    public IniInfoRewriteCacheListAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RelativeLayout rl_deleted;
    public CheckBox cb_check_all;
    public TextView tv_deleted;
    public IniInfoRewriteCacheListAdapter.HandleListener handleListener;


    /**
     * handleListener is stored before initView runs because initView hands it to the adapter;
     * running initView first would give the adapter null.
     */
    public IniInfoRewriteCacheListViewHolder(View itemView, IniInfoRewriteCacheListAdapter.HandleListener handleListener) {
        super(itemView);

        this.handleListener = handleListener;
        initView(itemView);


    }


    private void initView(View rootView){
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        rl_deleted = (RelativeLayout) rootView.findViewById(R.id.rl_deleted);
        tv_deleted = (TextView) rootView.findViewById(R.id.tv_deleted);
        cb_check_all = (CheckBox) rootView.findViewById(R.id.cb_check_all);
        // This holder registers itself as the click listener only on the check-all box, so onClick
        // sees just that one view.
        cb_check_all.setOnClickListener(this);

        adapter = new IniInfoRewriteCacheListAdapter($context(),handleListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager($context());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * The adapter gets the flag before the delete bar changes; GONE takes the bar out of the
     * layout entirely instead of leaving a blank space.
     */
    public void setEdit(boolean isEdit){
        adapter.setShowCheckBox(isEdit);
        if (isEdit){
            rl_deleted.setVisibility(View.VISIBLE);
        }else {
            rl_deleted.setVisibility(View.GONE);
        }

    }






    public void setOnDeleteListener(View.OnClickListener listener){
        tv_deleted.setOnClickListener(listener);
    }

    public void setRecyclerViewData(List<IniInfoRewriteApplyItemEntity> list){
        // Refreshing is stopped before the data is set, so any pull-to-refresh spinner ends
        // whenever a list arrives, even an empty one.
        swipeRefreshLayout.setRefreshing(false);
        adapter.setData(list);
    }


    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener l){
        swipeRefreshLayout.setOnRefreshListener(l);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cb_check_all:
                // A CheckBox has already flipped its checked state when the click fires, so
                // isChecked is the new state; checking the box checks every row and unchecking
                // clears them.
                if (cb_check_all.isChecked()){
                    adapter.setCheckAll(true);
                }else {
                    adapter.setCheckAll(false);
                }
                break;
        }

    }
}
