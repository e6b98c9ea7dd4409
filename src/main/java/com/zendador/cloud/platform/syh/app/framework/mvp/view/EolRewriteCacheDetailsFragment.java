/*
 * Shows one cached rewrite package and lets the user write it to the connected ECU. The entry
 * arrives as JSON in the cacheDetails router parameter; onDisplay parses it and hands it to both
 * the presenter and the view holder. A tap on write checks that the package file exists, clears
 * the log and asks for confirmation before the presenter's rewrite runs, and progress and results
 * come back through updateProgress and showResult. After a successful write the approved rewrite
 * count drops by one and is saved. Back navigation is refused while the presenter reports WRITING.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.app.Activity;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;
import com.zendador.cloud.platform.syh.app.dao.EolRewriteCacheTableDao;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteCacheDetailsFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.EolRewriteCacheDetailsViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.EolRewriteCacheDetailsPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.io.File;

@RequiresPresenter(EolRewriteCacheDetailsPresenterImpl.class)
public class EolRewriteCacheDetailsFragment extends DefaultTitleBarFragment<EolRewriteCacheDetailsPresenterImpl, EolRewriteCacheDetailsDataModel>
        implements IEolRewriteCacheDetailsFunction.View {
    /**
     * Filled by Router.inject in onContentLayoutCreated, so it is set before onDisplay parses it.
     */
    @RouterParam("cacheDetails")
    private String cacheDetails;
    /**
     * Parsed copy of cacheDetails; startFlash, showInterceptCallDialog and rewriteSuccess all read
     * it, so each relies on onDisplay having produced a non-null entity.
     */
    private EolRewriteCacheEntity eolRewriteCacheEntity;


    protected EolRewriteCacheDetailsViewHolder viewHolder;

    @Override
    protected void onContentLayoutCreated(View view) {
        // Injection runs before the holder is built, so the router parameter is ready by the time
        // onDisplay runs.
        Router.inject(getActivity(), this);
        if (viewHolder == null) {
            viewHolder = new EolRewriteCacheDetailsViewHolder(view, getUiHelper());
        }
    }

    private void setEvent() {
        viewHolder.setOnWriteListener(view -> startFlash());
    }

    private void startFlash() {
        // The write is refused with a tip unless the path names an existing regular file; a
        // directory or a removed file both stop here.
        File eolFile = new File(eolRewriteCacheEntity.getFilePath());
        if (eolFile == null || !eolFile.exists() || !eolFile.isFile()) {
            getUiHelper().showTips(R.string.eol_flash_offline_dialog_message_no_eol_file);
            return;
        }
        // The old log is cleared only after the file check passes, so a refused attempt keeps the
        // earlier output.
        viewHolder.clearFlashLog();
        showInterceptCallDialog();
    }

    private void showInterceptCallDialog() {
        File eolFile = new File(eolRewriteCacheEntity.getFilePath());
        // The rewrite starts only from the confirm button; the file is resolved again from the
        // entity's path at this point.
        getUiHelper().showTips(R.string.eol_flash_offline_dialog_title_attention, R.string.eol_flash_offline_dialog_message_intercept_call
                , R.string.dialog_button_confirm, (dialog, which) -> getPresenter().rewrite(eolFile));
    }

    @Override
    protected void onDisplay() {
        setEvent();
        eolRewriteCacheEntity = new Gson().fromJson(cacheDetails, EolRewriteCacheEntity.class);
        // If parsing gives null, neither the presenter nor the holder receives an entity.
        if (eolRewriteCacheEntity != null) {
            getPresenter().setEolRewriteCacheEntity(eolRewriteCacheEntity);
            viewHolder.setData(eolRewriteCacheEntity);
        }
        // Apart from the cached entry, the saved target ECU info is read, and a preparation tip
        // appears when its name contains the fixed marker text.
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (diagnoseEcuInfoCompat.getEcuName().contains("力达尿素泵")) {
            getUiHelper().showTips(getContext().getString(R.string.eol_rewrite_prepare_tip));
        }
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_eol_rewrite_cache_details;
    }

    @Override
    protected void initTitleBar(TitleBar bar) {
        super.initTitleBar(bar);
        bar.setTitle(R.string.brush_ecu_info);
    }

    @Override
    public void showResult(boolean isOk, String content) {
        // A final result goes through the same progress path, wrapped as a progress entity holding
        // the text, whatever the value of isOk.
        updateProgress(new UpdateProgressInfoEntity(content));
    }

    @Override
    public void updateProgress(UpdateProgressInfoEntity progress) {
        // A null progress update is ignored.
        if (progress == null) {
            return;
        }
        int position = progress.position;
        int totalSize = progress.total;
        viewHolder.updateProgress(progress);
    }

    @Override
    public void rewriteSuccess() {
        EolRewriteApplyListItemEntity cacheEntity = eolRewriteCacheEntity.getCacheEntity();
        // Lowers the approved rewrite count by one, for example from 3 to 2, and then serializes
        // the item back into the entity's data field so the stored JSON matches.
        cacheEntity.setApprovalRewriteTimes(eolRewriteCacheEntity.getCacheEntity().getApprovalRewriteTimes() - 1);
        eolRewriteCacheEntity.setData(new Gson().toJson(cacheEntity));
        // The updated entity is saved and shown again, and RESULT_OK lets a caller that waits for
        // a result, such as the cache list, reload.
        new EolRewriteCacheTableDao().update(eolRewriteCacheEntity);
        viewHolder.setData(eolRewriteCacheEntity);
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void setRewriteButtonStats(boolean canRewrite) {
        viewHolder.setRewriteButtonStatus(canRewrite);
    }

    @Override
    protected void onBackPressed() {
        // While writing, leaving is refused with a message; in any other state the presenter's
        // prepareReturn runs first, and the default back handling happens only in its callback.
        if (getPresenter().getState() == EolRewriteCacheDetailsDataModel.OperationState.WRITING) {
            getUiHelper().showTips(getContext().getResources().getString(R.string.eol_flash_offline_dialog_message_cannot_return));
            return;
        }


        getPresenter().prepareReturn(b -> super.onBackPressed());
    }
}
