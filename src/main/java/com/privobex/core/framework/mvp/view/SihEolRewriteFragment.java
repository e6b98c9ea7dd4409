/*
 * Extends the EOL rewrite screen with a tip for one ECU type, a dialog driven by rewrite status,
 * and two ways of picking the EOL file. Status updates from the presenter open, reuse or dismiss a
 * single CommonDialog kept in a field. Both file-selection paths show progress and then hand an
 * EolFileEntity to the presenter's selectEolFile.
 */
package com.privobex.core.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewritePresenterImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteFragment;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.core.R;
import com.privobex.core.app.widget.CommonDialog;
import com.privobex.core.framework.mvp.presenter.SihEolRewritePresenterImpl;

import java.io.File;
import java.io.Serializable;

@RequiresPresenter(SihEolRewritePresenterImpl.class)
public class SihEolRewriteFragment extends DefaultEolRewriteFragment {

    /**
     * The dialog currently on screen. It is passed back into showDialog so that call can reuse it,
     * and dismissDialog resets it to null.
     */
    protected CommonDialog dialog = null;

    @Override
    public void onShowEolFile(EolFileEntity eolFileInfo) {
        super.onShowEolFile(eolFileInfo);
        if (isLiDaEcu()) {
            RemoteAgency agency = RemoteAgency.getInstance();
            // && binds tighter than ||, so the tip form is used when not in remote mode, or for an
            // Expert client outside a remote meeting. Every other case gets the error toast.
            if (!agency.isRemoteMode()
                    || getRemoteModeBridge().obtainClientType() == ClientType.Expert && !agency.isRemoteMeetingMode()) {
                getUiHelper().showTips(R.string.eol_rewrite_prepare_tip);
            } else {
                getUiHelper().showToastError(R.string.eol_rewrite_prepare_tip);
            }
        }
    }

    @Override
    public void onUpdateProgress(UpdateProgressInfoEntity infoEntity) {
        RewriteStatus updateStatus = infoEntity.getRewriteStatus();
        // A null status returns before super, so the base class sees no update either.
        if (updateStatus == null) {
            return;
        }
        super.onUpdateProgress(infoEntity);
        String message = infoEntity.message;
        switch (updateStatus) {
            case SHOW_INTERCEPT_DIALOG:
                dialog = CommonDialog.showDialog(dialog, getContext(), RewriteStatus.SHOW_INTERCEPT_DIALOG, message);
                break;

            case SHOW_CONFIRM_DIALOG:
                // There is no break here: after the result is shown, control falls through and the
                // dialog is dismissed.
                onShowRewriteResult(false, message);
            case DISMISS_DIALOG:
                dismissDialog();
                break;

            case SUCCESS:
            case FAILURE:
            case ERROR:
                // Terminal states stop the presenter's countdown and then close any open dialog.
                cancelCountDown();
                dismissDialog();
                break;
        }
    }

    protected void cancelCountDown() {
        DefaultEolRewritePresenterImpl presenter = getPresenter();
        // Acts only when the presenter is the SIH subclass; with any other presenter nothing is
        // cancelled.
        if (presenter instanceof SihEolRewritePresenterImpl) {
            ((SihEolRewritePresenterImpl) presenter).cancelCountDown();
        }
    }

    protected void dismissDialog() {
        if (dialog == null) return;
        dialog.dismiss();
        dialog = null;
    }

    protected boolean isLiDaEcu() {
        PreferenceSettings preferenceSettings = PreferenceSettings.getInstance();
        DiagnoseEcuInfoCompat diagnoseEcuInfo = preferenceSettings.obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // True only when the target ECU's name contains this fixed name fragment.
        return diagnoseEcuInfo.getEcuName().contains("力达尿素泵");
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before super so it does not outlive the fragment's view.
        dismissDialog();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0x1024 (4132) with RESULT_OK carries an EolFileEntity keyed by its class's
        // simple name. A missing bundle or entry returns from the whole method, so
        // FilePickerHelper is then skipped.
        if (requestCode == 0x1024 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras == null) return;
            Serializable serializable = extras.getSerializable(EolFileEntity.class.getSimpleName());
            if (serializable == null) return;
            EolFileEntity eolFileEntity = (EolFileEntity) serializable;
            getUiHelper().showProgress();

            getPresenter().selectEolFile(eolFileEntity);
        }

        // The callback uses only the first path. It stores the full path as the system file name
        // and the last path segment as the display name.
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, pathList -> {
            if (Check.isEmpty(pathList)) return;
            String eolFilePath = pathList.get(0);
            File eolFile = new File(eolFilePath);
            EolFileEntity fileEntity = new EolFileEntity();
            fileEntity.setSysFileName(eolFilePath);
            fileEntity.setFileName(eolFile.getName());

            getUiHelper().showProgress();

            getPresenter().selectEolFile(fileEntity);
        });
    }
}
