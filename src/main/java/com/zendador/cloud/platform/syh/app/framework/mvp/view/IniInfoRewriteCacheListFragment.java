/*
 * Lists the locally cached rewrite application entries and lets the user open, bulk-delete or
 * reload them. The presenter is asked for the list on display, on pull-to-refresh and whenever a
 * write-success event arrives, and each result is handed to the view holder. A title-bar menu item
 * switches the holder in and out of edit mode. In edit mode, a delete button removes the checked
 * entries from the database table and the adapter after the user confirms. Opening an entry passes
 * it as JSON to a detail route, and a successful result from that route closes the host activity.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.google.gson.Gson;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.dao.IniInfoRewriteCacheTableDao;
import com.zendador.cloud.platform.syh.app.event.IniRewriteEvent;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteCacheListFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.IniInfoRewriteCacheListViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.IniInfoRewriteCacheListPresenterImpl;
import com.zendador.cloud.platform.syh.app.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.syh.app.ui.adapter.IniInfoRewriteCacheListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

/**
 * Acts as the presenter's View, the adapter's HandleListener and the click listener for the
 * holder's delete button, all in one object.
 */
@RequiresPresenter(IniInfoRewriteCacheListPresenterImpl.class)
public class IniInfoRewriteCacheListFragment
        extends DefaultTitleBarFragment<IniInfoRewriteCacheListPresenterImpl, IniInfoRewriteCacheListDataModel>
        implements IIniInfoRewriteCacheListFunction.View
                 , IniInfoRewriteCacheListAdapter.HandleListener
                 , View.OnClickListener{

    /**
     * Request code for the detail route; onActivityResult only reacts to results carrying it.
     */
    private static final int REQUCODE = 1;

    /**
     * Built on the first content-layout callback and reused afterwards; every other method here
     * assumes it is non-null.
     */
    protected IniInfoRewriteCacheListViewHolder viewHolder;
    /**
     * Mirrors the holder's edit mode: flipped by the menu item and reset to false after a delete.
     */
    protected boolean isEdit = false;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_ini_info_rewrite_cache_list;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // Only the first call builds the holder; later calls keep it and only register the delete
        // listener again.
        if (viewHolder == null) {
            viewHolder = new IniInfoRewriteCacheListViewHolder(contentLayout, this);
        }
        // Clicks reach onClick, which only reacts to the R.id.tv_deleted view.
        viewHolder.setOnDeleteListener(this);
    }

    @Override
    protected void onDisplay() {
        // Listeners are registered before the first load so that a refresh or event arriving
        // during the load also reloads the list.
        initListener();
        getPresenter().getIniInfoCacheList();
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.brush_car_title);
        initMoreMenu();
    }

    private void initMoreMenu() {
        getTitleBarDelegate().enableMoreMenuAction();
        getTitleBarDelegate().getMenuWrapper().addMenuItem(
                TitleBarActionMenuTools.createIniInfoRewriteEditOperationMenuItem(getContext(), new PopMenuItem.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(PopMenuItem popMenuItem) {
                        // Each menu click flips the flag and pushes the new value to the holder,
                        // so two clicks return to the starting mode.
                        isEdit = !isEdit;
                        viewHolder.setEdit(isEdit);
                    }
                })
        );
    }

    private void initListener() {
        viewHolder.setOnRefreshListener(() -> {
            getPresenter().getIniInfoCacheList();
        });

        // Registered with this fragment as owner; each write-success event fetches the whole list
        // again rather than patching it.
        IniRewriteEvent.create(IniRewriteEvent.Type.WRITE_SUCCESS)
                .register(this, (param) -> {
                    getPresenter().getIniInfoCacheList();
                });
    }

    @Override
    public void showIniInfoCacheList(List<IniInfoRewriteApplyItemEntity> iniInfoRewriteApplyItemEntities) {
        viewHolder.setRecyclerViewData(iniInfoRewriteApplyItemEntities);
    }

    @Override
    public void showItemDetail(IniInfoRewriteApplyItemEntity iniInfoRewriteApplyItemEntity) {
        // The entity is serialized to a JSON string so it fits a string route parameter under the
        // key "cacheDetails".
        Gson gson =new Gson();
        String cacheDetail = gson.toJson(iniInfoRewriteApplyItemEntity);
        RouterWrapper.newBuilder(this)
                .setRouterName("detection$ini_info_rewrite_cache_details") // 设置路由
                .setRequestCode(REQUCODE) // 设置请求码
                .setParams(RouterWrapper.ParameterBuilder.create() // 设置参数
                        .addParam("cacheDetails", cacheDetail)
                        .build())
                .build()
                .start();
    }

    @Override
    public void setCheckAll(boolean isCheckAll) {
        // Both branches set the select-all checkbox to match the argument.
        if(isCheckAll){
            viewHolder.cb_check_all.setChecked(true);
        }else{
            viewHolder.cb_check_all.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_deleted){
            // With nothing checked only a tip is shown; otherwise a confirm dialog appears whose
            // cancel button has no listener and just closes it.
            if(viewHolder.adapter.getCheckArray().size() == 0){
                getUiHelper().showTips(getString(R.string.deleted_not_switch_hint));
            }else{
                getUiHelper().showTips(
                        null,
                        getString(R.string.deleted_confirm_hint),
                        getString(R.string.cancel),
                        null,
                        getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                /**
                                 * 删除SQL数据
                                 */
                                SparseArray<IniInfoRewriteApplyItemEntity> checkArray = viewHolder.adapter.getCheckArray();
                                IniInfoRewriteCacheTableDao dao = new IniInfoRewriteCacheTableDao();
                                for(int i=0; i < checkArray.size(); i++){
                                    dao.delete( checkArray.valueAt(i));
                                    viewHolder.adapter.delete(checkArray.valueAt(i));
                                }

                                /**
                                 * 重新加载界面列表
                                 */
                                viewHolder.adapter.notifyDataSetChanged();
                                isEdit = false;
                                viewHolder.setEdit(false);

                                getUiHelper().showTips(getString(R.string.deleted_success_hint));
                            }
                        }
                );
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the detail route is passed up by finishing the host activity with
        // RESULT_OK, so the screen that started it also sees success.
        if (requestCode == REQUCODE && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        // The superclass still receives every result, including the one that closed the activity.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
