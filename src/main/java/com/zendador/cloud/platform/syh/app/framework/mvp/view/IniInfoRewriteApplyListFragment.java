/*
 * Lists submitted rewrite applications alongside locally cached drafts, both delivered by the
 * presenter's getApplyList to showData. The title-bar menu can open a new application, an item
 * left out in read-only mode, and can toggle edit mode. In edit mode, checked rows are deleted in
 * onClick after confirmation, split into server ids and cache entities. The list is reloaded on
 * pull-to-refresh, after deletion succeeds or fails, and when the apply screen returns RESULT_OK
 * under REQUEST_CODE.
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
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteApplyListFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.IniInfoRewriteApplyListViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.IniInfoRewriteApplyListPresenterImpl;
import com.zendador.cloud.platform.syh.app.tools.RewriteManager;
import com.zendador.cloud.platform.syh.app.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.syh.app.ui.adapter.IniInfoRewriteApplyListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * ini记录远程改写申请列表Fragment
 */
@RequiresPresenter(IniInfoRewriteApplyListPresenterImpl.class)
public class IniInfoRewriteApplyListFragment extends DefaultTitleBarFragment<IniInfoRewriteApplyListPresenterImpl, IniInfoRewriteApplyListDataModel>
        implements IIniInfoRewriteApplyListFunction.View, IniInfoRewriteApplyListAdapter.HandleListener, View.OnClickListener {

    protected IniInfoRewriteApplyListViewHolder viewHolder;

    /**
     * The new-application menu and showBrushApply launch with this same code, so the single check
     * in onActivityResult covers both.
     */
    private static int REQUEST_CODE = 1;


    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_ini_info_rewrite_apply_list;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.ini_info_rewrite_apply_list_title_bar_title);
        // Menu items are added while the title bar is set up, separately from the content view.
        initMoreMenu();
    }

    /**
     * 设置事件回调
     */
    private void initListener(){
        // A refresh asks the presenter for the full list again, and the result arrives in
        // showData.
        viewHolder.setOnRefreshListener(() -> getPresenter().getApplyList());
        // The delete action of the view holder lands in this fragment's onClick.
        viewHolder.setOnDeleteListener(this);
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        if (viewHolder == null) {
            viewHolder = new IniInfoRewriteApplyListViewHolder(getContext(), rootView, this);
        }
    }

    /**
     * Toggled by the edit menu item, and reset to false once a deletion has been confirmed.
     */
    protected boolean isEdit = false;

    private void initMoreMenu() {
        getTitleBarDelegate().enableMoreMenuAction();

        // In read-only mode only the edit toggle is added to the menu.
        if (!RewriteManager.getInstance().isOnlyRead()) {
            getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createIniInfoRewriteApplyOperationMenuItem(getContext(), item -> {
                // 转申请
                RouterWrapper.startActivityForResult(getActivity(), "detection$ini_info_rewrite_apply", REQUEST_CODE);
            }));
        }
        getTitleBarDelegate().getMenuWrapper()
                .addMenuItem(TitleBarActionMenuTools.createIniInfoRewriteEditOperationMenuItem(getContext(), item -> {
            isEdit = !isEdit;
            viewHolder.setEdit(isEdit);
        }));
    }

    @Override
    protected void onDisplay() {
        initListener();
        // The list is requested on every display, after the listeners are attached.
        getPresenter().getApplyList();
    }

    @Override
    public void showData(List<IniInfoRewriteApplyItemEntity> itemEntityList, List<IniInfoApplyInputCacheEntity> cacheEntityLis) {
        // Server items and cached drafts are passed to the view holder as two separate lists.
        viewHolder.setRecyclerViewData(itemEntityList, cacheEntityLis);
    }

    /**
     * 删除申请成功
     */
    @Override
    public void deleteSuccess() {
        getUiHelper().showTips(getString(R.string.deleted_success_hint));
        getPresenter().getApplyList();
    }

    @Override
    public void deleteFail(IniInfoRewriteApplyListDataModel dataModel) {
        // The list is reloaded even after a failed delete, so it is refreshed either way.
        onUpdateDataModel(dataModel);
        getPresenter().getApplyList();
    }

    /**
     * 展示申请详情
     *
     * @param entity 申请信息
     */
    @Override
    public void showItemDetail(IniInfoRewriteApplyItemEntity entity) {
        // The details screen receives only the server id of the application.
        RouterWrapper.newBuilder(this)
                .setRouterName("detection$ini_info_rewrite_apply_details")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("id", entity.getId())
                        .build())
                .build().start();
    }


    /**
     * 展示缓存数据
     *
     * @param entity 申请信息
     */
    @Override
    public void showBrushApply(IniInfoApplyInputCacheEntity entity) {
        // The draft is passed as JSON under "cache", which
        // IniInfoRewriteApplyFragment.loadCacheData parses back into an
        // IniInfoApplyInputCacheEntity.
        String param = new Gson().toJson(entity);
        RouterWrapper.newBuilder(this)
                .setRouterName("detection$ini_info_rewrite_apply")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("cache", param)
                        .build())
                .setRequestCode(REQUEST_CODE)
                .build().start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refreshed only for this fragment's own request code with an OK result.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getPresenter().getApplyList();
        }
    }

    /**
     * 删除事件的回调
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Without any checked rows, a hint is shown and no confirmation dialog opens.
        if (viewHolder.adapter.getCheckArray().size() == 0) {
            getUiHelper().showTips(getString(R.string.deleted_not_switch_hint));
            return;
        }
        getUiHelper().showTips(null, getString(R.string.deleted_confirm_hint)
                , getString(R.string.cancel), null, getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Server items contribute only their id, and every other checked value is
                        // treated as a cache entity; for example, two server rows and one draft
                        // give two ids and one cache entity.
                        SparseArray<Object> checkArray = viewHolder.adapter.getCheckArray();
                        List<Integer> itemEntities = new ArrayList<>();
                        List<IniInfoApplyInputCacheEntity> cacheEntities = new ArrayList<>();
                        for (int i = 0; i < checkArray.size(); i++) {
                            Object data = viewHolder.adapter.getCheckArray().valueAt(i);
                            if (data instanceof IniInfoRewriteApplyItemEntity) {
                                itemEntities.add(((IniInfoRewriteApplyItemEntity) data).getId());
                            } else {
                                cacheEntities.add((IniInfoApplyInputCacheEntity) data);
                            }
                        }
                        getPresenter().deleteApply(itemEntities, cacheEntities);
                        // Edit mode is left as soon as the delete request is sent, before the
                        // presenter reports back.
                        isEdit = false;
                        viewHolder.setEdit(isEdit);


                    }
                });


    }

}
