/*
 * Reads INI information from the connected ECU through the presenter and shows the entries in the
 * view holder's list. Reading happens only in the local technician display mode: once on display,
 * again on every write-success event, and again when the cache list route returns RESULT_OK. The
 * other three display modes load nothing. Two title-bar menu items open the cache list for a
 * result and the apply list after clearing the RewriteManager read-only flag.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.event.IniRewriteEvent;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.IniInfoRewriteViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.IniInfoRewritePresenterImpl;
import com.zendador.cloud.platform.syh.app.tools.RewriteManager;
import com.zendador.cloud.platform.syh.app.tools.TitleBarActionMenuTools;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(IniInfoRewritePresenterImpl.class)
public class IniInfoRewriteFragment
        extends BaseRemoteFragment<IniInfoRewritePresenterImpl, IniInfoDataModel>
        implements IIniInfoRewriteFunction.View {

    /**
     * Request code for the cache list route; onActivityResult rereads the ECU only for results
     * carrying it.
     */
    private static final int REQUCODE = 1;

    protected IniInfoRewriteViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_ini_info_rewrite;
    }

    @Override
    protected void onContentLayoutCreated(View contentLayout) {
        // The holder is built once; later layout callbacks keep the existing one.
        if (viewHolder == null) {
            viewHolder = new IniInfoRewriteViewHolder(getContext(), contentLayout);
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.ini_info_rewrite_title_bar_title);
        initMoreMenu();
    }

    private void initMoreMenu() {
        getTitleBarDelegate().enableMoreMenuAction();
        getTitleBarDelegate().getMenuWrapper().addMenuItem(
                TitleBarActionMenuTools.createIniInfoCaChaeListOperationMenuItem(getContext(), new PopMenuItem.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(PopMenuItem popMenuItem) {

                        // Started with a request code so that a successful return triggers
                        // readEcuInfo in onActivityResult.
                        RouterWrapper.newBuilder(IniInfoRewriteFragment.this)
                                .setRouterName("detection$ini_info_rewrite_cache_list") // 设置路由
                                .setRequestCode(REQUCODE)
                                .build()
                                .start();
                    }
                })
        );

        getTitleBarDelegate().getMenuWrapper().addMenuItem(
                TitleBarActionMenuTools.createIniInfoApplyListOperationMenuItem(getContext(), new PopMenuItem.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(PopMenuItem popMenuItem) {
                        // The shared RewriteManager singleton is put in non-read-only mode before
                        // the apply list opens. That route is started without a request code, so
                        // no result comes back here.
                        RewriteManager.getInstance().setOnlyRead(false);
                        RouterWrapper.startActivity(getContext(), "detection$ini_info_rewrite_apply_list");
                    }
                })
        );
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // The first read starts immediately. The listener then keeps the list current after every
        // successful write.
        readEcuInfo();

        IniRewriteEvent.create(IniRewriteEvent.Type.WRITE_SUCCESS)
                .register(this, (param) -> {
                    readEcuInfo();
                });
    }

    /**
     * Remote and playback modes start no read and register no listener.
     */
    @Override
    public void onDisplayTechnicianRemote() {
    }

    @Override
    public void onDisplayExpertRemote() {
    }

    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void showIniInfo(List<IniInfoEntity> iniInfoEntities) {
        viewHolder.setRecyclerViewData(iniInfoEntities);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUCODE && resultCode == Activity.RESULT_OK) {
            readEcuInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean checkIsCanReadEcuInfo(){
        // Looks up the saved target ECU and returns true only for the model "SFH_K_770", compared
        // without case, so "sfh_k_770" also passes.
        DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        String ecuMode = targetInfo.getEcuModel();

        if (ecuMode.equalsIgnoreCase("SFH_K_770")) {
            return true;
        }
        return false;
    }

    public void readEcuInfo(){
        // The progress indicator is shown before the presenter starts reading, and every read path
        // here goes through this method.
        getUiHelper().showProgress();
        getPresenter().readIniInfo();
    }
}
