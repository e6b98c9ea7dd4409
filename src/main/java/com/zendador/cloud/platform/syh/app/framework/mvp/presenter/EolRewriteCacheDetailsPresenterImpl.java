/*
 * Runs an ECU rewrite from a cached EOL file and follows its progress. rewrite stores the file,
 * disables the rewrite button and has the model check the file. If the check passes, writeEolFile
 * starts the write, a four-minute timeout timer and a polling subscription that calls
 * obtainNotification. Repeated progress entities are dropped, and new ones go to updateProgress,
 * which updates the view, drives the dialog and, on end states, calls echoOperationResult. That
 * method stops polling, records the behaviour event, re-enables the button and refreshes the view.
 * hasExecute makes prepareReturn run the model's return step once a write was started. onDestroy
 * releases the dialog, timer and subscription.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.rewrite.IEolRewriteBehaviorHandler;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteCacheDetailsFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.EolRewriteCacheDetailsModelImpl;
import com.privobex.core.app.widget.CommonDialog;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class EolRewriteCacheDetailsPresenterImpl extends DefaultPresenter<
        IEolRewriteCacheDetailsFunction.View,
        IEolRewriteCacheDetailsFunction.Model, EolRewriteCacheDetailsDataModel>
        implements IEolRewriteCacheDetailsFunction.Presenter {

    /**
     * 4 * 60 * 1000 = 240000 ms, that is four minutes.
     */
    protected static final long MSG_TIMEOUT_MILLS = 4 * 60 * 1000;
    /**
     * Created anew by startTimeoutTimer on each write; cancelled by the write callback, by ERROR
     * or SUCCESS progress, and in onDestroy.
     */
    protected CountDownTimer msgTimeoutTimer;
    /**
     * Built once in onCreate; writeEolFile subscribes to it to poll for progress.
     */
    protected Flowable<Long> notificationObservable;
    protected Disposable notificationSubscription;
    protected Boolean hasExecute = false;      //标识是否刷写过的tag
    private File currentEolFile;
    /**
     * The -1 values and the null message ensure the first entity is never taken for a repeat,
     * because the repeat test needs a non-null lastMessage.
     */
    protected int lastPosition = -1;
    protected int lastTotal = -1;
    protected String lastMessage = null;
    /**
     * Holds the dialog returned by CommonDialog.showDialog, passes it back on each later call, and
     * is dismissed in onDestroy.
     */
    protected CommonDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before any write subscribes to it.
        notificationObservable = ObservableHelper.interval(0L, 500L, TimeUnit.MILLISECONDS);
    }

    @Override
    protected EolRewriteCacheDetailsModelImpl onCreateModel(Context context) {
        return new EolRewriteCacheDetailsModelImpl(context);
    }

    @Override
    public void setEolRewriteCacheEntity(EolRewriteCacheEntity eolRewriteCacheEntity) {
    }

    @Override
    public void rewrite(File fileDir) {
        getUiHelper().showProgress();
        //判断缓存包
        this.currentEolFile = fileDir;
        // The button stays disabled until echoOperationResult re-enables it.
        getViewType().setRewriteButtonStats(false);
        $model().checkEolFile(fileDir, model -> {
            getUiHelper().dismissProgress();
            if (model.isSuccessful()) {
                // The write starts only for a file the model accepted.
                writeEolFile();
            } else if (getViewType() != null) {
                getViewType().showResult(false, model.getMessage());
            }
            // The view may be gone when the callback arrives, so it is checked before use.
            if (getViewType() != null) {
                getViewType().onUpdateDataModel(model);
            }
        });

    }

    @Override
    public EolRewriteCacheDetailsDataModel.OperationState getState() {
        // The state comes from the data model, not from fields of this presenter.
        return $dataModel().getOperationState();
    }


    protected void writeEolFile() {
        //设置刷写过的状态
        hasExecute = true;
        // The write callback dismisses the dialog and stops the timer, and it reports only an
        // explicit FALSE; success is reported when polling sees SUCCESS.
        $model().writeEolFile(currentEolFile, model -> {
            showDialog(RewriteStatus.DISMISS_DIALOG, "");
            msgTimeoutTimer.cancel();
            if (model.getSuccessful() == Boolean.FALSE) {
                echoOperationResult(model.isSuccessful(), model.getMessage());
            }
        });
        // The timeout timer and polling start right after the write request is issued.
        startTimeoutTimer();
        notificationSubscription = notificationObservable.subscribe(aLong -> obtainNotification());
    }

    protected void echoOperationResult(boolean isSuccessful, String message) {
        // The subscription is null when no write has started; disposing it stops the polling.
        if (notificationSubscription != null)
            notificationSubscription.dispose();

        // 操作行为记录
        UmengBehaviorCollector.create(getContext())
                .setBehavior(IEolRewriteBehaviorHandler.Rewrite.create("", currentEolFile.getName(), isSuccessful, message)).exec();

        getViewType().setRewriteButtonStats(true);
        if (isSuccessful) {
            getViewType().rewriteSuccess();
        }
        // The presenter's own data model goes to the view, not the result of a model call.
        getViewType().onUpdateDataModel($dataModel());
    }

    /**
     * 获取升级进度
     */
    protected void obtainNotification() {
        $model().
                obtainNotification(entity -> {
                    if (entity == null) {
                        return;
                    }
                    // Example: a poll returning position 3, total 10 and message "x" right after
                    // an identical one is ignored, while a change in any of the three goes on to
                    // updateProgress.
                    if (entity.position == lastPosition && entity.total == lastTotal && lastMessage != null && lastMessage.equals(entity.message))
                        return;

                    updateProgress(entity);
                });

    }


    /**
     * The last values are stored first so the next poll is compared against this entity.
     */
    public void updateProgress(UpdateProgressInfoEntity entity) {
        lastPosition = entity.position;
        lastTotal = entity.total;
        lastMessage = entity.message;
        if (entity.getRewriteStatus() != null) {

            // Dialog-control status codes are not progress, so they never reach the view's
            // progress display.
            if (getViewType() != null && entity.statusCode != RewriteStatus.SHOW_INTERCEPT_DIALOG.getStatusCode()
                    && entity.statusCode != RewriteStatus.SHOW_CONFIRM_DIALOG.getStatusCode()
                    && entity.statusCode != RewriteStatus.DISMISS_DIALOG.getStatusCode()) {
                getViewType().updateProgress(entity);
            }

            switch (entity.getRewriteStatus()) {
                // FAILURE and SHOW_CONFIRM_DIALOG both show the confirm dialog and end with a
                // failed result using the entity's message.
                case FAILURE:
                    showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, entity.message);
                    echoOperationResult(false, entity.message);
                    break;
                case SUCCESS:
                    showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, entity.message);
                    // SUCCESS reports the data model's message, not the entity's.
                    echoOperationResult(true, $dataModel().getMessage());
                    break;
                case SHOW_INTERCEPT_DIALOG:
                    showDialog(RewriteStatus.SHOW_INTERCEPT_DIALOG, entity.message);
                    break;
                case SHOW_CONFIRM_DIALOG:
                    showDialog(RewriteStatus.SHOW_CONFIRM_DIALOG, entity.message);
                    echoOperationResult(false, entity.message);
                    break;
                case DISMISS_DIALOG:
                    showDialog(RewriteStatus.DISMISS_DIALOG, "");
                    break;
                default:
                    break;
            }
            // Only ERROR and SUCCESS cancel the timeout timer here.
            if (entity.getRewriteStatus() == RewriteStatus.ERROR || entity.getRewriteStatus() == RewriteStatus.SUCCESS) {
                msgTimeoutTimer.cancel();
            }
        }
    }

    @Override
    public void prepareReturn(ExecuteConsumer<Boolean> consumer) {

        // hasExecute is unboxed for the comparison; it becomes true only when writeEolFile runs.
        if (hasExecute != true) {
            //未刷写过，直接返回
            try {
                // An exception thrown by the consumer is caught and printed here.
                consumer.accept(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // After a write, the model's return step runs behind a wait dialog, and the consumer gets
        // true or false from its result.
        getUiHelper().showProgress(R.string.eol_flash_offline_dialog_please_wait);
        $model().writeEolReturn(model -> {
            getUiHelper().dismissProgress();
            if (model.isSuccessful()) {
                consumer.accept(true);
            } else {
                consumer.accept(false);
            }
            getViewType().onUpdateDataModel(model);
        });

    }

    private void showDialog(RewriteStatus rewriteStatus, String message) {
        // The dialog is shown only when the stored ECU name contains this fixed product name; for
        // other ECUs every dialog call does nothing.
        String productName = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuName();
        if (productName.contains("力达尿素泵")) {
            dialog = CommonDialog.showDialog(dialog, getContext(), rewriteStatus, message);
        }
    }

    private void startTimeoutTimer() {
        // Ticks every second with no action; only onFinish matters.
        msgTimeoutTimer = new CountDownTimer(MSG_TIMEOUT_MILLS, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // After four minutes without an end state, the dialog is dismissed directly,
                // without the product-name check in showDialog.
                CommonDialog.showDialog(dialog, getContext(), RewriteStatus.DISMISS_DIALOG, "");

            }
        };
        msgTimeoutTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is released only if it was created, since a screen closed before any write
        // has none.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (msgTimeoutTimer != null) {
            msgTimeoutTimer.cancel();
        }
        if (notificationSubscription != null) {
            notificationSubscription.dispose();
        }
    }
}
