/*
 * Presenter for flashing an EOL file offline: it holds the picked file, checks it, starts the
 * write and then polls the model for progress until a success or failure status ends the run.
 * writeEolFile subscribes to a timer whose ticks call obtainNotification, which drops repeated
 * progress and hands new progress to updateProgress, and a final status calls echoOperationResult
 * to stop the timer. hasExecute records whether a write was ever started, and prepareReturn uses
 * it to decide whether leaving needs a return command sent through the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.business.config.OperationType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultEolRewriteOfflineModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteOfflineFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Describe：刷写EOL部分代码实现
 */
public class DefaultEolRewriteOfflinePresenterImpl extends DefaultPresenter<
        IDefaultEolRewriteOfflineFunction.View,
        IDefaultEolRewriteOfflineFunction.Model,
        EolRewriteDataModel> implements IDefaultEolRewriteOfflineFunction.Presenter {

    /**
     * Null until writeEolFile sets it to WRITING; nothing in this class moves it to another state.
     */
    public EolRewriteDataModel.OperationState currentOperationState;

    /**
     * Timer built in onCreate with a 500 millisecond period; each subscription drives one polling
     * run.
     */
    protected Flowable<Long> notificationObservable;
    protected Disposable notificationSubscription;

    protected File currentEolFile;
    /**
     * Set once a write starts and never cleared here, so every later return goes through
     * writeEolReturn.
     */
    protected Boolean hasExecute = Boolean.FALSE;
    /**
     * True when no write is running: it drops to false as writing starts and comes back in
     * echoOperationResult.
     */
    protected boolean hasOperationResult = true;

    /**
     * Last progress seen, used to skip duplicates; -1 and null mean none yet, so the first real
     * progress always passes the check.
     */
    protected int lastPosition = -1;
    protected int lastTotal = -1;
    protected String lastMessage = null;

    public DefaultEolRewriteOfflinePresenterImpl() {
        currentOperationState = null;
    }

    @Override
    protected IDefaultEolRewriteOfflineFunction.Model onCreateModel(Context context) {
        return new DefaultEolRewriteOfflineModelImpl(context);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        notificationObservable = ObservableHelper.interval(0, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (notificationSubscription != null) {
            notificationSubscription.dispose();
        }
    }

    @Override
    public void selectEolFile() {

    }

    @Override
    public void rewrite() {
        getUiHelper().showProgress();
        $model().checkEolFile(currentEolFile, (result) -> {
            getUiHelper().dismissProgress();
            if (result.isSuccessful()) {
                writeEolFile();
            } else {
                if (getViewType() != null) {
                    getViewType().showResult(false, result.getMessage());
                }
            }
            if (getViewType() != null) {
                getViewType().onUpdateDataModel(result);
            }
        });
    }

    @Override
    public void updateProgress(UpdateProgressInfoEntity progress) {
        // Cached before the null-status return, so a progress without status still counts for
        // duplicate detection but is not shown.
        lastPosition = progress.position;
        lastTotal = progress.total;
        lastMessage = progress.message;

        if (progress.getRewriteStatus() == null) {
            return;
        }
        if (getViewType() != null) {
            getViewType().updateProgress(progress);
        }
        // Only FAILURE and SUCCESS end the run; other statuses just update the view and leave
        // polling active. Failure reports the progress message, success the data model's message.
        switch (progress.getRewriteStatus()) {
            case FAILURE:
                echoOperationResult(false, progress.message);
                break;
            case SUCCESS:
                echoOperationResult(true, $dataModel().getMessage());
                break;
        }
    }

    @Override
    public void prepareReturn(ExecuteConsumer<Boolean> action) {
        // With no write started the action gets TRUE at once and any exception it throws is
        // printed; otherwise the model must send the return command first and the action gets its
        // success flag.
        boolean hasReturn = hasExecute == Boolean.TRUE;
        if (!hasReturn) {
            try {
                action.accept(Boolean.TRUE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        getUiHelper().showProgress(R.string.eol_flash_offline_dialog_please_wait);
        $model().writeEolReturn((result) -> {
            getUiHelper().dismissProgress();
            if (result.isSuccessful()) {
                action.accept(Boolean.TRUE);
            } else {
                action.accept(Boolean.FALSE);
            }
            getViewType().onUpdateDataModel(result);
        });
    }

    @Override
    public void exportRewriteLog(List<UpdateProgressInfoEntity> datas) {
        getUiHelper().showProgress();
        $model().exportRewriteLog(datas, (result) -> {
            getViewType().onUpdateDataModel(result);
            getUiHelper().dismissProgress();
        });
    }

    public List<PopMenuItem> createMenuItems() {
        List<PopMenuItem> items = new ArrayList<>();
        PopMenuItem item = new PopMenuItem<>();
        // The single item is identified by the EXPORT ordinal of OperationType.
        item.setItemId(OperationType.EXPORT.ordinal());
        String content = getContext().getResources().getString(R.string.eol_flash_offline_menu_action_export_eol_flash_log);
        item.setContent(content);
        items.add(item);
        return items;
    }

    public boolean isHasOperationResult() {
        return hasOperationResult;
    }

    protected void writeEolFile() {
        // Flags change before the model call, so a callback or prepareReturn arriving during the
        // write already sees a running write.
        hasExecute = Boolean.TRUE;
        hasOperationResult = false;
        currentOperationState = EolRewriteDataModel.OperationState.WRITING;
        $model().writeEolFile(currentEolFile, (model) -> {
            // Only an explicit FALSE ends the run here; TRUE or null leave the outcome to the
            // progress polling started below.
            if (model.getSuccessful() == Boolean.FALSE) {
                echoOperationResult(model.isSuccessful(), model.getMessage());
            }
        });
        notificationSubscription = notificationObservable.subscribe((value) -> obtainNotification());
    }

    protected void echoOperationResult(boolean successful, String messageInfo) {
        hasOperationResult = true;
        // Stops the polling timer; the check covers a result reported before any write subscribed
        // it.
        if (notificationSubscription != null) {
            notificationSubscription.dispose();
        }
        getViewType().onUpdateDataModel($dataModel());
    }

    protected void obtainNotification() {
        $model().obtainNotification((progress) -> {
            if (progress == null) {
                return;
            }
            // Example: with 3 of 10 and message "writing" cached, an identical poll is dropped,
            // while 4 of 10 or a new message goes through.
            if (progress.position == lastPosition && progress.total == lastTotal && lastMessage != null && lastMessage.equals(progress.message)) {
                return;
            }
            updateProgress(progress);
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void openEolFilePicker(DefaultEolRewriteOfflineFragment fragment) {
        // Cleared first so a cancelled pick leaves no file from an earlier choice.
        currentEolFile = null;
        FilePickerHelper.openEolFilePicker(fragment);
    }

    public File getCurrentEolFile() {
        return currentEolFile;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FilePickerHelper.onActivityResult(requestCode, resultCode, data, (paths) -> {
            if (!Check.isEmpty(paths)) {
                // Only the first picked path is used; an empty result leaves currentEolFile as it
                // was.
                String path = paths.get(0);
                currentEolFile = new File(path);
                $model().checkEolFile(currentEolFile, (result) -> {
                    if (getViewType() != null) {
                        getViewType().onUpdateDataModel($dataModel());
                    }
                    getUiHelper().dismissProgress();
                });
            }
        });
    }
}
