/*
 * Builds the rewrite screen's vertical list. The constructor keeps the given Context, then
 * initView finds the RecyclerView and attaches an adapter that starts with an empty list. Later
 * data reaches the adapter through setRecyclerViewData, which passes the list on to setList.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.ui.adapter.IniInfoRewriteAdapter;

import java.util.ArrayList;
import java.util.List;

public class IniInfoRewriteViewHolder extends ViewHolder{

    public static final int LAYOUT_ID = R.layout.fragment_ini_info_rewrite;

    public RecyclerView recyclerView;
    public IniInfoRewriteAdapter adapter;

    private Context context;


    public IniInfoRewriteViewHolder(Context context, View itemView) {
        super(itemView);
        // context must be assigned before initView, because both the adapter and the layout
        // manager are built from it.
        this.context = context;
        initView(itemView);


    }


    private void initView(View rootView){

        recyclerView = rootView.findViewById(R.id.recycler_view);

        // The adapter starts with a fresh empty list, so no rows show until setRecyclerViewData is
        // called.
        adapter = new IniInfoRewriteAdapter(context,new ArrayList<>());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


    }


    public void setRecyclerViewData(List<IniInfoEntity> list){
        adapter.setList(list);
    }







}
