/*
 * Shows rewrite applications from the presenter together with locally cached application inputs,
 * and lets the user open, create or delete them. onDisplay attaches the refresh and delete
 * listeners to the view holder and asks the presenter for the list. The presenter answers through
 * showData, deleteSuccess or deleteFail, and each answer, like a RESULT_OK from the apply screen,
 * leads to another getApplyList. The isEdit flag is shared by the title bar edit item and the
 * delete confirmation, and the holder follows it through setEdit. A delete reads the adapter's
 * check array and splits server items, sent by id, from cached inputs.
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
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteApplyListFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.EolRewriteApplyListViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.EolRewriteApplyListPresenterImpl;
import com.zendador.cloud.platform.syh.app.tools.RewriteManager;
import com.zendador.cloud.platform.syh.app.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.syh.app.ui.adapter.EolFlashApplyListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(EolRewriteApplyListPresenterImpl.class)
public class EolRewriteApplyListFragment
        extends DefaultTitleBarFragment<EolRewriteApplyListPresenterImpl, EolRewriteApplyListDataModel>
        implements IEolRewriteApplyListFunction.View
        , EolFlashApplyListAdapter.HandleListener
        , View.OnClickListener {
    /**
     * Request code shared by both launches of the apply screen, so onActivityResult reloads the
     * list after either one returns OK.
     */
    private static int REQUEST_CODE = 1;

    protected EolRewriteApplyListViewHolder viewHolder;
    /**
     * Selection mode flag: the title bar item toggles it, a confirmed delete resets it to false,
     * and setEdit keeps the holder in step each time.
     */
    protected boolean isEdit = false;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_ini_info_rewrite_apply_list;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // The holder is built only once and kept if the content view is created again.
        if (viewHolder == null) {
            this.viewHolder = new EolRewriteApplyListViewHolder(getContext(), view, EolRewriteApplyListFragment.this);
        }
    }

    @Override
    protected void onDisplay() {
        // Each display attaches the listeners again and reloads the list from the presenter.
        initListener();
        getPresenter().getApplyList();
    }

    private void initListener() {
        viewHolder.setOnRefreshListener(() -> getPresenter().getApplyList());
        // The fragment itself handles the delete click, so onClick below runs when the holder's
        // delete control is tapped.
        viewHolder.setOnDeleteListener(this);
    }

    @Override
    protected void initTitleBar(TitleBar bar) {
        super.initTitleBar(bar);
        bar.setTitle(getContext().getResources().getString(R.string.brush_ecu_list_title));
        initMoreMenu();
    }

    private void initMoreMenu() {
        this.getTitleBarDelegate().enableMoreMenuAction();
        // The create-application item is added only when RewriteManager is not in read-only mode;
        // the edit toggle is added in either case.
        if (!RewriteManager.getInstance().isOnlyRead()) {
            this.getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createIniInfoRewriteApplyOperationMenuItem(getContext(), (item) -> {
                // Started with REQUEST_CODE so that a RESULT_OK from the apply screen reloads this
                // list.
                RouterWrapper.newBuilder(this).setRouterName("detection$eol_rewrite_apply").setRequestCode(REQUEST_CODE).build().start();
            }));
        }
        this.getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createIniInfoRewriteEditOperationMenuItem(getContext(), (item) -> {
            isEdit = !isEdit;
            viewHolder.setEdit(isEdit);
        }));
    }

    /**
     * Opens the details screen for a server item and passes only its id as the "id" parameter; no
     * result is awaited, so the list is not reloaded on return.
     */
    @Override
    public void showItemDetail(EolRewriteApplyListItemEntity entity) {
        RouterWrapper.newBuilder(this)
                .setRouterName("detection$eol_rewrite_apply_details")
                .setParams(
                        RouterWrapper.ParameterBuilder.create()
                                .addParam("id", entity.getId())
                                .build()
                )
                .build().start();
    }

    @Override
    public void showBrushApply(EolRewriteApplyInputCacheEntity entity) {
        // A cached input is serialized to JSON under "cache" and reopens the apply screen with it,
        // under the same request code as a new application.
        String json = new Gson().toJson(entity);
        RouterWrapper.newBuilder(this).setRouterName("detection$eol_rewrite_apply")
                .setParams(
                        RouterWrapper.ParameterBuilder.create()
                                .addParam("cache", json)
                                .build()
                )
                .setRequestCode(REQUEST_CODE)
                .build().start();
    }

    @Override
    public void showData(List<EolRewriteApplyListItemEntity> data, List<EolRewriteApplyInputCacheEntity> cacheData) {
        // Both lists go to the holder together, so the adapter holds server items and cache
        // entries side by side, and the delete path must tell them apart by type.
        viewHolder.setRecyclerViewData(data, cacheData);
    }

    @Override
    public void deleteSuccess() {
        getUiHelper().showTips(getString(R.string.deleted_success_hint));
        getPresenter().getApplyList();
    }

    @Override
    public void deleteFail(EolRewriteApplyListDataModel dataModel) {
        // On failure the returned data model is applied first, and then the list is reloaded so
        // the screen shows what the server still holds.
        onUpdateDataModel(dataModel);
        getPresenter().getApplyList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for this fragment's request code with RESULT_OK; a cancel or any other code
        // leaves the list as it is.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getPresenter().getApplyList();
        }
    }

    @Override
    public void onClick(View v) {
        // With nothing checked a hint is shown and no confirmation dialog opens.
        if (viewHolder.adapter.getCheckArray().size() == 0) {
            getUiHelper().showTips(getString(R.string.deleted_not_switch_hint));
            return;
        }

        getUiHelper().showTips(null, getString(R.string.deleted_confirm_hint),
                getString(R.string.cancel), null, getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The check array is read when the user confirms, so it holds the
                        // selection as it stands at that moment.
                        SparseArray<Object> checkArray = viewHolder.adapter.getCheckArray();
                        List<Integer> ids = new ArrayList<>();
                        List<EolRewriteApplyInputCacheEntity> cacheEntityList = new ArrayList<>();

                        for (int i = 0; i < checkArray.size(); i++) {
                            Object value = viewHolder.adapter.getCheckArray().valueAt(i);
                            // Checked values are split by type: server items add their id, and any
                            // other value is cast to a cached input, so a value of a third type
                            // would throw ClassCastException.
                            if (value instanceof EolRewriteApplyListItemEntity) {
                                ids.add(((EolRewriteApplyListItemEntity) value).getId());
                            } else {
                                cacheEntityList.add((EolRewriteApplyInputCacheEntity) value);
                            }
                        }
                        // Both lists go to the presenter in one call even when one is empty; for
                        // example, two checked server items and one cache entry send two ids and a
                        // cache list of size 1.
                        getPresenter().deleteApply(ids, cacheEntityList);

                        // Selection mode ends as soon as the request is sent, before deleteSuccess
                        // or deleteFail reports back.
                        isEdit = false;
                        viewHolder.setEdit(isEdit);
                    }
                });
    }
}
