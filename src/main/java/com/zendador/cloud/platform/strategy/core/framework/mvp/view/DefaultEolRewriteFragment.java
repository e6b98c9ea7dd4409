package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Intent;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultEolRewriteOfflineViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewritePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import java.io.File;

/**
 * EOL rewrite page: pick an EOL file, rewrite it to the ECU and follow the progress in the log.
 * A finished rewrite (success or failure) reconnects the ECU; the log can be exported from the
 * title bar menu.
 */
@RequiresPresenter(DefaultEolRewritePresenterImpl.class)
public class DefaultEolRewriteFragment
        extends BaseRemoteFragment<DefaultEolRewritePresenterImpl, EolRewriteDataModel>
        implements IDefaultEolRewriteFunction.View {

    protected DefaultEolRewriteOfflineViewHolder viewHolder;
    protected EolFileEntity currentEolFile;
    /**
     * True from the start of a rewrite until its result is shown.
     */
    protected boolean rewriting;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.mvp2_eol_rewrite_title);
        getTitleBarDelegate().enableMoreMenuAction();
        PopMenuItem<Object> exportItem = new PopMenuItem<>();
        exportItem.setContent(getString(R.string.mvp2_eol_rewrite_action_export_log));
        exportItem.setAction(item -> {
            if (rewriting) {
                getUiHelper().showTips(R.string.mvp2_eol_rewrite_busy);
                return;
            }
            getUiHelper().showProgress();
            getPresenter().exportRewriteLog(viewHolder.getEolRewriteLogInfos());
        });
        getTitleBarDelegate().getMenuWrapper().addMenuItem(exportItem);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultEolRewriteOfflineViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        if (viewHolder == null) {
            viewHolder = new DefaultEolRewriteOfflineViewHolder(getContext(), contentView);
        }
    }

    @Override
    protected void onDisplay() {
        viewHolder.resetRewriteButton();
        viewHolder.setSelectEolFileAction(v -> {
            if (rewriting) {
                getUiHelper().showTips(R.string.mvp2_eol_rewrite_busy);
                return;
            }
            FilePickerHelper.openEolFilePicker(this);
        });
        viewHolder.setRewriteHandleListener(v -> startRewrite());
        // The presenter posts each new progress reading on this event.
        EolRewriteEvent.updateProgress().register(this, this::onUpdateProgress);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Rewrites the chosen file once the rewrite-times limit allows it and the user confirmed.
     */
    protected void startRewrite() {
        if (currentEolFile == null || Check.isEmpty(currentEolFile.getSysFileName())) {
            viewHolder.resetRewriteButton();
            getUiHelper().showTips(R.string.mvp2_eol_rewrite_no_file);
            return;
        }
        if (!getPresenter().checkLimit()) {
            viewHolder.resetRewriteButton();
            getUiHelper().showTips(R.string.mvp2_eol_rewrite_limit_reached);
            return;
        }
        getUiHelper().showTips(getString(R.string.mvp2_eol_rewrite_confirm, currentEolFile.getFileName()),
                getString(R.string.dialog_button_confirm),
                (dialog, which) -> {
                    rewriting = true;
                    viewHolder.clearFlashLog();
                    getPresenter().rewrite();
                });
        viewHolder.resetRewriteButton();
    }

    @Override
    public void onShowEolFile(EolFileEntity eolFileInfo) {
        currentEolFile = eolFileInfo;
        viewHolder.setEolFileName(eolFileInfo != null ? eolFileInfo.getFileName() : null);
    }

    /**
     * Shows the reading in the log; a final status shows the result and reconnects the ECU.
     */
    @Override
    public void onUpdateProgress(UpdateProgressInfoEntity infoEntity) {
        if (infoEntity == null) {
            return;
        }
        if (infoEntity.position > 0 && infoEntity.total > 0) {
            viewHolder.setRewriteProgress(infoEntity.position, infoEntity.total);
        }
        viewHolder.updateProgress(infoEntity);
        RewriteStatus status = infoEntity.getRewriteStatus();
        boolean finished = status == RewriteStatus.SUCCESS
                || status == RewriteStatus.FAILURE || status == RewriteStatus.ERROR;
        if (finished && rewriting) {
            onShowRewriteResult(status == RewriteStatus.SUCCESS, infoEntity.message);
            getUiHelper().showProgress();
            getPresenter().rewriteReturn();
        }
    }

    @Override
    public void onShowRewriteResult(boolean successful, String message) {
        rewriting = false;
        viewHolder.resetRewriteButton();
        getUiHelper().dismissProgress();
        String text = Check.isEmpty(message)
                ? getString(successful ? R.string.mvp2_eol_rewrite_success : R.string.mvp2_eol_rewrite_failure)
                : message;
        if (successful) {
            getUiHelper().showToastSuccess(text);
        } else {
            getUiHelper().showTips(text);
        }
    }

    @Override
    public void onRewriteReturn() {
        getUiHelper().dismissProgress();
    }

    /**
     * The picked file (the first one) becomes the EOL file to rewrite.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, pathList -> {
            if (Check.isEmpty(pathList)) {
                return;
            }
            String path = pathList.get(0);
            EolFileEntity fileEntity = new EolFileEntity();
            fileEntity.setSysFileName(path);
            fileEntity.setFileName(new File(path).getName());
            getUiHelper().showProgress();
            getPresenter().selectEolFile(fileEntity);
        });
    }
}
