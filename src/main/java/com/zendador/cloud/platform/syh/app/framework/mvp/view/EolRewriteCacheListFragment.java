/*
 * Lists locally cached rewrite packages and lets the user open one, delete several, or go to the
 * application list. onDisplay attaches the refresh listener and a DOWNLOAD_SUCCESS subscription,
 * then asks the presenter for the list, which arrives through showIniInfoCacheList. Opening an
 * entry sends it as JSON to the details screen with REQUEST_CODE, and a RESULT_OK from there
 * reloads the list. A delete works locally: checked entries are removed from the cache table and
 * from the adapter without going through the presenter. The isEdit flag follows the holder's
 * selection mode.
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
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;
import com.zendador.cloud.platform.syh.app.dao.EolRewriteCacheTableDao;
import com.zendador.cloud.platform.syh.app.event.EolRewriteEvent;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheListDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteCacheListFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.EolRewriteCacheListViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.EolRewriteCacheListPresenterImpl;
import com.zendador.cloud.platform.syh.app.tools.RewriteManager;
import com.zendador.cloud.platform.syh.app.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.syh.app.ui.adapter.EolRewriteCacheListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(EolRewriteCacheListPresenterImpl.class)
public class EolRewriteCacheListFragment
        extends DefaultTitleBarFragment<EolRewriteCacheListPresenterImpl, EolRewriteCacheListDataModel>
        implements IEolRewriteCacheListFunction.View
        , EolRewriteCacheListAdapter.HandleListener
        , View.OnClickListener {
    /**
     * Marks the details screen launch, so onActivityResult reloads only after that screen reports
     * RESULT_OK.
     */
    private static final int REQUEST_CODE = 32;
    protected EolRewriteCacheListViewHolder viewHolder;
    protected boolean isEdit = false;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_ini_info_rewrite_cache_list;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        if (viewHolder == null) {
            this.viewHolder = new EolRewriteCacheListViewHolder(view, EolRewriteCacheListFragment.this);
        }
        // The delete listener is attached when the view is created, while the refresh listener is
        // attached on each display.
        viewHolder.setOnDeleteListener(this);
    }

    @Override
    protected void onDisplay() {
        initListener();
        getPresenter().getEolCacheList();
    }

    @Override
    protected void initTitleBar(TitleBar bar) {
        super.initTitleBar(bar);
        bar.setTitle(R.string.brush_ecu_cache_title);
        initMoreMenu();
    }

    private void initMoreMenu() {
        this.getTitleBarDelegate().enableMoreMenuAction();
        this.getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createIniInfoApplyListOperationMenuItem(getContext(), (item) -> {
            //刷写缓存里面可进行刷写
            RewriteManager.getInstance().setOnlyRead(false);
            // Read-only mode is cleared before the application list opens, so that list's title
            // bar offers the create-application item.
            RouterWrapper.startActivity(getContext(), "detection$eol_rewrite_apply_list");
        }));
        this.getTitleBarDelegate().getMenuWrapper().addMenuItem(TitleBarActionMenuTools.createIniInfoRewriteEditOperationMenuItem(getContext(), (item) -> {
            isEdit = !isEdit;
            viewHolder.setEdit(isEdit);
        }));
    }


    private void initListener() {
        viewHolder.setOnRefreshListener(() -> getPresenter().getEolCacheList());
        // A finished download reloads the cache list; the subscription is registered with this
        // fragment as its owner.
        EolRewriteEvent.create(EolRewriteEvent.Type.DOWNLOAD_SUCCESS).register(this, s -> getPresenter().getEolCacheList());
    }


    @Override
    public void showItemDetail(EolRewriteCacheEntity entity) {
        // The whole entity is serialized under "cacheDetails", the key that the details fragment
        // injects and parses back.
        String json = new Gson().toJson(entity);
        RouterWrapper.newBuilder(this).setRouterName("detection$eol_rewrite_cache_details")
                .setParams(
                        RouterWrapper.ParameterBuilder.create()
                                .addParam("cacheDetails", json)
                                .build()
                )
                .setRequestCode(REQUEST_CODE)
                .build().start();
    }

    @Override
    public void setCheckAll(boolean isCheckAll) {
        // Copies the adapter's all-checked state onto the select-all checkbox.
        if (isCheckAll) {
            viewHolder.cb_check_all.setChecked(true);
        } else {
            viewHolder.cb_check_all.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the holder's delete view is handled; any other click routed here does nothing.
        if (v.getId() == R.id.tv_deleted) {
            // With nothing checked a hint is shown and no confirmation dialog opens.
            if (viewHolder.adapter.getCheckArray().size() == 0) {
                getUiHelper().showTips(getString(R.string.deleted_not_switch_hint));
                return;
            }

            getUiHelper().showTips(null, getString(R.string.deleted_confirm_hint),
                    getString(R.string.cancel), null, getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SparseArray checkArray = viewHolder.adapter.getCheckArray();
                            EolRewriteCacheTableDao eolRewriteCacheTableDao = new EolRewriteCacheTableDao();
                            // Each checked entity is removed from the local table and from the
                            // adapter's data, one at a time.
                            for (int i = 0; i < checkArray.size(); i++) {
                                eolRewriteCacheTableDao.delete((EolRewriteCacheEntity) checkArray.valueAt(i));
                                viewHolder.adapter.delete((EolRewriteCacheEntity) checkArray.valueAt(i));
                            }
                            // A single refresh after the loop redraws the list once instead of
                            // once per item.
                            viewHolder.adapter.notifyDataSetChanged();
                            // Leaves selection mode after deleting and clears the isEdit field.
                            isEdit = false;
                            viewHolder.setEdit(false);
                            // Success is shown without a reload from the presenter, because the
                            // adapter has already dropped the rows.
                            getUiHelper().showTips(getString(R.string.deleted_success_hint));
                        }
                    });
        }
    }

    @Override
    public void showIniInfoCacheList(List<EolRewriteCacheEntity> cacheList) {
        // Replaces the holder's data with the list the presenter delivered.
        viewHolder.setRecyclerViewData(cacheList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for the details request code with RESULT_OK, which the details screen sets
        // after a successful write.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getPresenter().getEolCacheList();
        }
    }
}
