package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Model for the online EOL rewrite. The rewrite steps run in the controller injected as
 * eolRewriteController; exporting the progress log is done here.
 */
public class DefaultEolRewriteModelImpl
        extends DefaultModel<EolRewriteDataModel>
        implements IDefaultEolRewriteFunction.Model {

    @ControllerInject(name = "eolRewriteController")
    protected RmiEolRewriteController controller;

    public DefaultEolRewriteModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiEolRewriteController getController() {
        return controller;
    }

    @Override
    public void selectEolFile(EolFileEntity eolFile, ExecuteConsumer<EolRewriteDataModel> consumer) {
        controller.selectEolFile(eolFile).execute(consumer);
    }

    @Override
    public void rewrite(ExecuteConsumer<EolRewriteDataModel> consumer) {
        controller.startRewrite().execute(consumer);
    }

    /**
     * Rewrites the file the given model names, downloading it first when needed.
     */
    @Override
    public void rewrite(EolRewriteDataModel dataModel, ExecuteConsumer<EolRewriteDataModel> consumer) {
        controller.startRewrite(dataModel).execute(consumer);
    }

    @Override
    public void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> consumer) {
        controller.updateProgress().execute(consumer);
    }

    /**
     * Takes the ECU out of rewrite mode, so it can be used normally again.
     */
    @Override
    public void reconnectEcu(ExecuteConsumer<EolRewriteDataModel> consumer) {
        controller.rewriteReturn().execute(consumer);
    }

    @Override
    public void exportRewriteLog(List<?> logs, ExecuteConsumer<EolRewriteDataModel> consumer) {
        DataModelObservable.put(() -> exportRewriteLog(getContext(), getDataModel(), logs))
                .execute(consumer);
    }

    @Override
    public void reduceRewriteTimes(ExecuteConsumer<EolRewriteDataModel> consumer) {
        controller.reduceRewriteTimes().execute(consumer);
    }

    @Override
    public boolean checkLimit() {
        return controller.checkLimit();
    }

    /**
     * Writes the log to a new text file in the app's external "eol/log" folder (internal storage
     * when there is none) and reports the path, or the failure, on the model as a toast.
     */
    static EolRewriteDataModel exportRewriteLog(Context context, EolRewriteDataModel model, List<?> logs) {
        File directory = context.getExternalFilesDir("eol/log");
        if (directory == null) {
            directory = new File(context.getFilesDir(), "eol/log");
        }
        model.setMessageType(DataModel.MessageType.Toast);
        try {
            File file = writeRewriteLog(directory, new Date(), logs);
            model.setSuccessful(true);
            model.setMessage(context.getString(R.string.eol_rewrite_tips_log_exported, file.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
            model.setSuccessful(false);
            model.setMessage(context.getString(R.string.eol_rewrite_tips_log_export_failure));
        }
        return model;
    }

    /**
     * One line per entry. A progress entry reads "(position/total) message", or only the message
     * when it carries no position; other entries are written as their text.
     */
    static File writeRewriteLog(File directory, Date time, List<?> logs) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        String name = "eol_rewrite_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(time) + ".txt";
        File file = new File(directory, name);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"))) {
            if (logs != null) {
                for (Object log : logs) {
                    writer.write(formatLogLine(log));
                    writer.write('\n');
                }
            }
        }
        return file;
    }

    static String formatLogLine(Object log) {
        if (log instanceof UpdateProgressInfoEntity) {
            UpdateProgressInfoEntity progress = (UpdateProgressInfoEntity) log;
            String message = progress.message != null ? progress.message : "";
            if (progress.total > 0) {
                return "(" + progress.position + "/" + progress.total + ") " + message;
            }
            return message;
        }
        return String.valueOf(log);
    }
}
