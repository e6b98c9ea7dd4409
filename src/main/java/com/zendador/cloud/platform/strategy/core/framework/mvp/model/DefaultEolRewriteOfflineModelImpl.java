package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;
import java.util.List;

/**
 * Model for the offline EOL rewrite, where the user picks a local file. The car box is driven
 * directly; the state is kept on the eolRewriteController's data model.
 */
public class DefaultEolRewriteOfflineModelImpl
        extends DefaultModel<EolRewriteDataModel>
        implements IDefaultEolRewriteOfflineFunction.Model {

    @ControllerInject(name = "eolRewriteController")
    protected RmiEolRewriteController controller;

    public DefaultEolRewriteOfflineModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiEolRewriteController getController() {
        return controller;
    }

    /**
     * Lets the box check the file. A missing file fails at once. On success the file becomes the
     * one to write and the state is READY.
     */
    @Override
    public void checkEolFile(File eolFile, ExecuteConsumer<EolRewriteDataModel> consumer) {
        DataModelObservable.put(() -> {
            EolRewriteDataModel model = getDataModel();
            model.clearResult();
            model.setHasCheckEolFile(false);
            if (eolFile == null || !eolFile.isFile()) {
                return fail(model, getContext().getString(R.string.eol_rewrite_tips_select_file), null);
            }
            WriteInfoJsonResult result = CarBoxManager.getInstance().getEolAction().checkEolFile(eolFile.getPath()).execute();
            if (result == null || !result.enOK) {
                return fail(model, result != null ? result.message : null, result != null ? result.error : null);
            }
            model.setSuccessful(true);
            model.setFileUrl(eolFile.getPath());
            model.setFileName(eolFile.getName());
            model.setHasCheckEolFile(true);
            model.setOperationState(EolRewriteDataModel.OperationState.READY);
            return model;
        }).execute(consumer);
    }

    /**
     * Starts writing. The progress then comes from obtainNotification; only a refused start is
     * reported here as a failure.
     */
    @Override
    public void writeEolFile(File eolFile, ExecuteConsumer<EolRewriteDataModel> consumer) {
        DataModelObservable.put(() -> {
            EolRewriteDataModel model = getDataModel();
            model.clearResult();
            if (eolFile == null || !eolFile.isFile()) {
                return fail(model, getContext().getString(R.string.eol_rewrite_tips_select_file), null);
            }
            model.setOperationState(EolRewriteDataModel.OperationState.WRITING);
            model.setHasExecRewrite(true);
            WriteInfoJsonResult result = CarBoxManager.getInstance().getEolAction().writeEolFile(eolFile.getPath()).execute();
            if (result == null || !result.enOK) {
                return fail(model, result != null ? result.message : null, result != null ? result.error : null);
            }
            model.setSuccessful(true);
            return model;
        }).execute(consumer);
    }

    /**
     * Returns the ECU to normal mode after a rewrite. Without a rewrite there is nothing to undo
     * and the call succeeds at once.
     */
    @Override
    public void writeEolReturn(ExecuteConsumer<EolRewriteDataModel> consumer) {
        DataModelObservable.put(() -> {
            EolRewriteDataModel model = getDataModel();
            model.clearResult();
            if (!model.isHasExecRewrite()) {
                model.setSuccessful(true);
                return model;
            }
            model.setHasExecRewrite(false);
            WriteInfoJsonResult result = CarBoxManager.getInstance().getEolAction().writeEolReturn().execute();
            model.setSuccessful(result != null && result.enOK);
            if (result != null && !result.enOK) {
                model.setMessage(result.message);
                model.setMessageType(DataModel.MessageType.Alert);
            }
            return model;
        }).execute(consumer);
    }

    /**
     * Reads the box notification once. Readings without progress are not delivered; a failed read
     * is delivered as ERROR with position and total -1. SUCCESS completes the operation state,
     * FAILURE and ERROR stop it.
     */
    @Override
    public void obtainNotification(ExecuteConsumer<UpdateProgressInfoEntity> consumer) {
        MutableObservable.<UpdateProgressInfoEntity>create(emitter -> {
            NotificationInfoJsonResult result = CarBoxManager.getInstance().getAssistantAction().getNotification().execute();
            UpdateProgressInfoEntity progress = toProgress(result);
            if (progress != null) {
                RewriteStatus status = progress.getRewriteStatus();
                if (status == RewriteStatus.SUCCESS) {
                    getDataModel().setOperationState(EolRewriteDataModel.OperationState.COMPLETE);
                } else if (status == RewriteStatus.FAILURE || status == RewriteStatus.ERROR) {
                    getDataModel().setOperationState(EolRewriteDataModel.OperationState.STOP);
                }
                emitter.onNext(progress);
            }
            emitter.onComplete();
        }).execute(consumer);
    }

    @Override
    public void exportRewriteLog(List<UpdateProgressInfoEntity> datas, ExecuteConsumer<EolRewriteDataModel> consumer) {
        DataModelObservable.put(() -> DefaultEolRewriteModelImpl.exportRewriteLog(getContext(), getDataModel(), datas))
                .execute(consumer);
    }

    static UpdateProgressInfoEntity toProgress(NotificationInfoJsonResult result) {
        if (result == null) {
            return null;
        }
        UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();
        if (!result.enOK) {
            progress.setRewriteStatus(RewriteStatus.ERROR);
            progress.position = -1;
            progress.total = -1;
            progress.message = result.message;
            return progress;
        }
        if (result.statusCode == 0 || result.total == 0) {
            return null;
        }
        progress.setRewriteStatus(result.getRewriteStatus());
        progress.position = result.position;
        progress.total = result.total;
        progress.message = result.message;
        return progress;
    }

    private static EolRewriteDataModel fail(EolRewriteDataModel model, String message, String error) {
        model.setSuccessful(false);
        model.setMessage(message);
        model.setError(error);
        model.setMessageType(DataModel.MessageType.Alert);
        model.setOperationState(EolRewriteDataModel.OperationState.STOP);
        return model;
    }
}
