/*
 * Runs an offline EOL file rewrite on top of the default presenter, adding status dialogs and a
 * timeout timer. writeEolFile marks the operation as writing, starts the model write, starts a
 * 240-second timer and begins polling notifications. Progress then arrives in updateProgress,
 * which forwards ordinary progress to the view and turns status codes into dialogs and results.
 * The write callback cancels the timer and asks for a dismiss; when the timer expires it dismisses
 * the dialog directly. Dialogs from showDialog appear only when the target ECU name contains a
 * fixed marker text.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Intent;
import android.os.CountDownTimer;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewriteOfflinePresenterImpl;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.syh.R;
import com.privobex.core.app.widget.CommonDialog;

import java.io.File;

public class SihEolRewriteOfflinePresenterImpl extends DefaultEolRewriteOfflinePresenterImpl {

    //显示的dialog
    protected CommonDialog dialog = null;
    /**
     * A new timer is created on each startTimeoutTimer call; the field stays null until the first
     * write starts.
     */
    protected CountDownTimer msgTimeoutTimer;
    /**
     * 240000 ms is 240 s, with a tick every 1000 ms; the ticks do nothing, and only onFinish acts.
     */
    protected static final long MSG_TIMEOUT_MILLS = 240000L;

    @Override
    protected void writeEolFile() {
        hasExecute = true;
        hasOperationResult = false;
        currentOperationState = EolRewriteDataModel.OperationState.WRITING;
        // Inside the callback, the dialog is dismissed and the timer cancelled before any failure
        // is echoed. A true or null success flag echoes nothing here, so the result comes through
        // updateProgress instead.
        $model().writeEolFile(currentEolFile, response -> {
            showDialog(RewriteStatus.DISMISS_DIALOG, "");//弹窗消失
            msgTimeoutTimer.cancel();
            if (response.getSuccessful() == Boolean.FALSE)
                echoOperationResult(response.isSuccessful(), response.getMessage());
        });

        // The timer begins after the write is issued. It is cancelled by the write callback or by
        // a SUCCESS or ERROR status.
        startTimeoutTimer();
        //轮询获取通知
        notificationSubscription = notificationObservable.subscribe(notification -> obtainNotification());
    }

    @Override
    public void updateProgress(UpdateProgressInfoEntity infoEntity) {
        //获取提示信息
        lastPosition = infoEntity.position;
        // These values are recorded before the null-status check, so the latest position, total
        // and message are kept even when the method returns early.
        lastTotal = infoEntity.total;
        lastMessage = infoEntity.message;

        //判断状态
        if (infoEntity.getRewriteStatus() == null) return;
        // The three dialog-control statuses are kept out of the view's progress display; every
        // other status reaches it.
        if (getViewType() != null) {
            if (infoEntity.statusCode != RewriteStatus.SHOW_INTERCEPT_DIALOG.getStatusCode()
                    && infoEntity.statusCode != RewriteStatus.SHOW_CONFIRM_DIALOG.getStatusCode()
                    && infoEntity.statusCode != RewriteStatus.DISMISS_DIALOG.getStatusCode()) {
                getViewType().updateProgress(infoEntity);
            }
        }
        // FAILURE, SUCCESS and SHOW_CONFIRM_DIALOG each show the confirm dialog before echoing a
        // result, and SUCCESS echoes the data model's message rather than the entity's.
        // SHOW_INTERCEPT_DIALOG and DISMISS_DIALOG report no result.
        switch (infoEntity.getRewriteStatus()) {
            case FAILURE:
                //写入失败，直接返回写入结果
                showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, infoEntity.message);//失败显示弹窗
                echoOperationResult(false, infoEntity.message);
                break;
            case SUCCESS:
                showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, infoEntity.message);//成功显示弹窗
                echoOperationResult(true, $dataModel().getMessage());
                break;
            case SHOW_INTERCEPT_DIALOG:
                showDialog(RewriteStatus.SHOW_INTERCEPT_DIALOG, infoEntity.message);//显示拦截窗口
                break;
            case SHOW_CONFIRM_DIALOG:
                showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, infoEntity.message);//显示确认弹窗
                echoOperationResult(false, infoEntity.message);
                break;
            case DISMISS_DIALOG:
                showDialog(RewriteStatus.DISMISS_DIALOG, "");//弹窗消失
                break;
        }
        // ERROR and SUCCESS stop the timeout; every other status leaves it running.
        if (infoEntity.getRewriteStatus() == RewriteStatus.ERROR || infoEntity.getRewriteStatus() == RewriteStatus.SUCCESS) {
            msgTimeoutTimer.cancel();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty pick does nothing, and only the first picked path is used. It is stored in
        // currentEolFile before checkEolFile, so a later writeEolFile writes the same file.
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, v -> {
            if (Check.isEmpty(v) == false) {
                String path = v.get(0);
                currentEolFile = new File(path);
                $model().checkEolFile(currentEolFile, response -> {
                    // Targets whose ECU name contains the fixed marker text get a prepare tip
                    // after the check.
                    if (PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuName().contains("力达尿素泵")) {
                        getUiHelper().showTips(getContext().getString(R.string.eol_rewrite_prepare_tip));
                    }
                    if (getViewType() != null) {
                        getViewType().onUpdateDataModel($dataModel());
                    }
                    getUiHelper().dismissProgress();
                });
            }
        });
    }


    /**
     * The previous dialog instance is passed in and the returned one is stored, so one dialog is
     * reused across statuses. For any other target, nothing is shown.
     */
    private void showDialog(RewriteStatus status, String msg) {
        if (PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuName().contains("力达尿素泵")) {
            dialog = CommonDialog.showDialog(
                    dialog, getContext(), status, msg);
        }
    }

    private void startTimeoutTimer() {
        msgTimeoutTimer = new CountDownTimer(MSG_TIMEOUT_MILLS, 1 * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                CommonDialog.showDialog(dialog, getContext(), RewriteStatus.DISMISS_DIALOG, "");
            }
        };
        msgTimeoutTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both null checks cover a destroy that happens before any dialog was shown or any write
        // was started.
        if (dialog != null) dialog.dismiss();
        if (null != msgTimeoutTimer) msgTimeoutTimer.cancel();
    }
}
