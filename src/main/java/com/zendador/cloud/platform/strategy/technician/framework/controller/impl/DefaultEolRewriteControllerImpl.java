/*
 * Runs an EOL file rewrite through the CarBox device using one shared data model. A file is
 * selected or downloaded into the model, checked by the device, then unzipped or copied into a
 * fresh sibling directory and written by the device, after which that directory is deleted. Each
 * public step returns a DataModelObservable whose subscribe body changes the model from $model()
 * and emits it, so later steps read earlier results such as the file path and the hasCheckEolFile
 * flag. startRewrite and downloadEolFile turn each emitted model into a REWRITING or FAILURE
 * progress event, which in remote mode is also sent to the remote side. updateProgress turns
 * device notifications into progress entities.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.DownloadManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.EolRewriteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.EolRewriteEvent;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.ZipUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultEolRewriteControllerDelegate;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * 刷写
 */
@RequiresDataModel(EolRewriteDataModel.class)
@Controller( name = "eolRewriteController" )
public class DefaultEolRewriteControllerImpl extends AbstractDetectionController<EolRewriteDataModel> implements RmiEolRewriteController {

    /**
     * Built with this controller; doWriteEolFile calls acceptEolRewrite on it before each write,
     * then acceptEolSuc or acceptEolFail once the device answers.
     */
    protected DefaultEolRewriteControllerDelegate delegate = new DefaultEolRewriteControllerDelegate(this);

    @Override
    public boolean checkLimit() {
        return false;
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> selectEolFile(EolFileEntity eolFile) {
        return DataModelObservable.put(new ObservableOnSubscribe<EolRewriteDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                // Clears results left by an earlier step so an old error or success flag does not
                // carry over to the new file.
                $model().clearResult();
                $model().setEolFile(eolFile);
                // The entity's sysFileName becomes fileUrl, which checkEolFile and startRewrite
                // open as a local file path.
                $model().setFileUrl(eolFile.getSysFileName());
                $model().setFileName(eolFile.getFileName());
                // Resets the check flag so the next startRewrite asks the device to check this
                // file again.
                $model().setHasCheckEolFile(false);
                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> checkEolFile() {
        return DataModelObservable.put(new ObservableOnSubscribe<EolRewriteDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                $model().clearResult();
                // The flag stays false on every failure path and becomes true only in the device's
                // success callback.
                $model().setHasCheckEolFile(Boolean.FALSE);
                postRewriteProgress("Check eol file...");
                // With no entity or an empty path the fallback is "/", which is a directory, so
                // the isFile test fails and the user gets the select-file alert.
                String fileUrl =
                        ($model().getEolFile() != null && !TextUtils.isEmpty($model().getFileUrl()))
                                ? $model().getFileUrl() : "/";
                File file = new File(fileUrl);
                if (file.exists() && file.isFile()) {
                    // The model is emitted from the device callback, not before. On success the
                    // step moves to WRITING and the flag lets startRewrite skip its own check.
                    CarBoxManager.getInstance().getEolAction().checkEolFile(file.getPath()).execute(result -> {
                        if (result.enOK) {
                            $model().setSuccessful(Boolean.TRUE);
                            $model().setOperationStep(EolRewriteDataModel.OperationStep.WRITING);
                            $model().setHasCheckEolFile(Boolean.TRUE);
                        } else {
                            $model().setSuccessful(Boolean.FALSE);
                            $model().setError(result.error);
                            $model().setMessage(result.message);
                            $model().setMessageType(DataModel.MessageType.Alert);
                            $model().setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                            $model().setHasCheckEolFile(Boolean.FALSE);
                        }
                        emitter.onNext($model());
                    });
                } else {
                    // 请选择刷写文件
                    String message = getContext().getResources()
                            .getString(R.string.detection_eol_rewrite_tips_message_select_eol_file);
                    // No readable file: the step is STOP and an alert asks the user to pick a
                    // file; hasCheckEolFile is still false.
                    $model().setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                    $model().setSuccessful(Boolean.FALSE);
                    $model().setMessage(message);
                    $model().setMessageType(DataModel.MessageType.Alert);
                    emitter.onNext($model());
                }
            }
        });
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> startRewrite() {
        return DataModelObservable.put(new ObservableOnSubscribe<EolRewriteDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                // Set first and replaced with STOP on each failure path below.
                $model().setOperationStep(EolRewriteDataModel.OperationStep.WRITING);

                String eolLocalFile = $model().getFileUrl();
                if (TextUtils.isEmpty(eolLocalFile)) {
                    $model().setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                    $model().setSuccessful(false);
                    // 请选择刷写文件.
                    String message = getContext().getResources()
                            .getString(R.string.detection_eol_rewrite_tips_message_no_eol_file);
                    $model().setMessage(message);
                    $model().setMessageType(DataModel.MessageType.Alert);
                    // An exception thrown while emitting is printed and the method still returns
                    // here, so no write is tried.
                    try {
                        emitter.onNext($model());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // 验证文件是否可以刷写 & 验证文件的路径是否正确.
                if (!$model().hasCheckEolFile()) {
                    // Uses the model returned by execute(). On failure that model already holds
                    // STOP and the alert, so it is emitted as is.
                    EolRewriteDataModel model = checkEolFile().execute();
                    if (!model.isSuccessful()) {
                        emitter.onNext(model);
                        return;
                    }
                }

                File file = new File(eolLocalFile);
                // 符合默认规则的文件需要解压,其它文件直接复制
                boolean isUnzipEolFile = true;

                // 过滤文件
                String eolDefaultFileSuffix = StrategyConfig.getInstance().eolFileDefaultRule();
                // A name ending in the default suffix is unzipped. Any other name must end in one
                // of the comma-separated eolFileRules, or a format alert stops the flow. With a
                // rule ".zip", "a.zip" and "a.ZIP" are unzipped, while "a.bin" falls to the list.
                if (!isRuleFile(file, eolDefaultFileSuffix)) {
                    String eolFileSuffixArrayString = StrategyConfig.getInstance().eolFileRules();
                    String[] eolFileSuffixArray = null;
                    if (eolFileSuffixArrayString != null) {
                        // The split does not trim, so a list like ".bin, .hex" holds " .hex" with
                        // a leading space, and that entry matches only names ending in a space
                        // followed by ".hex".
                        eolFileSuffixArray = eolFileSuffixArrayString.split(",");
                        if (!isRuleFile(file, eolFileSuffixArray)) {
                            // 文件格式错误
                            $model().setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                            $model().setSuccessful(false);
                            String message = getContext().getResources()
                                    .getString(R.string.detection_eol_rewrite_tips_message_eol_file_format_failure);
                            $model().setMessage(message);
                            $model().setMessageType(DataModel.MessageType.Alert);
                            try {
                                emitter.onNext($model());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                    // Reached when the name matched the rule list or when no list is set. Such
                    // files are copied whole into the target directory instead of unzipped.
                    isUnzipEolFile = false;
                }
                String zipFilePath = file.getAbsolutePath();
                // A new sibling directory named after the current millisecond, so "<dir>/a.zip"
                // gives "<dir>/<millis>" and each rewrite gets its own working folder.
                String targetDirectory = obtainEolTargetDir(zipFilePath);
                File targetFile = new File(targetDirectory);
                // 解压文件并写
                if (isUnzipEolFile) {
                    ZipUtils.unzipFile(zipFilePath, targetDirectory);
                } else {
                    // Only the copy path creates the folder itself; the unzip path leaves that to
                    // ZipUtils.unzipFile.
                    if (!new File(targetDirectory).exists()) {
                        new File(targetDirectory).mkdirs();
                    }
                    FileUtils.copyFile(zipFilePath, new File(targetDirectory, file.getName()).getAbsolutePath());
                }
                // The write goes ahead only if a directory is there after unzipping or copying.
                // Otherwise any leftovers are deleted and a parse-failure alert is emitted.
                if (targetFile != null && targetFile.exists() && targetFile.isDirectory()) {
                    // The write's resulting model is re-emitted. doWriteEolFile deletes the
                    // working directory itself once the device answers.
                    EolRewriteDataModel model = doWriteEolFile(targetFile).execute();
                    emitter.onNext(model);
                } else {
                    deleteEolTargetDir(targetDirectory);
                    // 文件解析失败
                    $model().setOperationStep(EolRewriteDataModel.OperationStep.STOP);
                    $model().setSuccessful(false);
                    String message = getContext().getResources()
                            .getString(R.string.detection_eol_rewrite_tips_message_eol_file_failure);
                    $model().setMessage(message);
                    $model().setMessageType(DataModel.MessageType.Alert);
                    try {
                        emitter.onNext($model());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).transform(upstream -> upstream.map(newModel -> {
            String message = newModel.getMessage();
            if (newModel.isSuccessful()){
                postRewriteProgress(message);
            } else {
                postRewriteProgressFailure(message);
            }
            return newModel;
        }));
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> downloadEolFile(EolRewriteDataModel eolModel) {
        return DataModelObservable.put(new ObservableOnSubscribe<EolRewriteDataModel>() {

            @Override
            public void subscribe(ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                // fileUrl is the remote download key. After a successful download the model's
                // fileUrl becomes the local saved path, while the stored entity keeps this remote
                // key.
                String fileUrl = eolModel.getFileUrl();
                String fileName = eolModel.getFileName();

                postRewriteProgress("Download file: " + fileName);

                // 如果已经下载完成,直接返回
                EolFileEntity eolFile = $model().getEolFile();
                // Already downloaded when the stored entity has the same key and name, ignoring
                // case, so "A.zip" matches "a.ZIP". The file is not fetched again.
                if (eolFile != null
                        && eolFile.getSysFileName().equalsIgnoreCase(fileUrl)
                        && eolFile.getFileName().equalsIgnoreCase(fileName)) {
                    $model().setSuccessful(Boolean.TRUE);
                    $model().setMessage("Download Complete!");
                    $model().setMessageType(DataModel.MessageType.Toast);
                    emitter.onNext($model());
                    return;
                } else {
                    postRewriteProgress("Downloading...");
                    // Clears the path, name and check flag before downloading, so if the download
                    // fails startRewrite finds no file and reports it instead of using a stale
                    // path.
                    $model().setFileUrl(null);
                    $model().setFileName(null);
                    $model().setHasCheckEolFile(false);
                }

                // 下载
                File downloadFile = getEolCacheDir();

                io.reactivex.Observable<ResponseBody> download = ServiceApiProvider.getInstance().dataApiProvider()
                        .downloadAction().download(fileUrl);
                DownloadManager.DownloadRequest request = DownloadManager.DownloadRequest.create(getContext());
                request.setDownloadObservable(download)
                        .setSavePath(downloadFile.getAbsolutePath()).setSaveName(fileName);

                DownloadManager.getInstance().post(request).execute(new DownloadProgressCallback<ResponseBody>() {

                    @Override
                    public void update(long progaress, long total, boolean done) {

                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        $model().setSuccessful(Boolean.FALSE);
                        // The message joins code and display text, for example "404, Not Found".
                        $model().setMessage(result.getCode() + ", " + result.getDisplayMessage());
                        $model().setMessageType(DataModel.MessageType.Toast);
                        emitter.onNext($model());
                    }

                    @Override
                    public void onComplete(String savedFilePath) {
                        File file = new File(savedFilePath);
                        if (file.exists() && file.isFile()) {
                            // Records the remote key and name so a repeat call with the same pair
                            // takes the already-downloaded branch above.
                            EolFileEntity eolFIle = new EolFileEntity();
                            eolFIle.setSysFileName(fileUrl);
                            eolFIle.setFileName(fileName);
                            $model().setSuccessful(Boolean.TRUE);
                            $model().setMessage("Download Complete!");
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setEolFile(eolFIle);
                            $model().setFileUrl(savedFilePath);
                            $model().setFileName(fileName);
                            emitter.onNext($model());
                        } else {
                            // The saved path is not a regular file, so the entity is cleared and
                            // the next call with the same key downloads again.
                            $model().setSuccessful(Boolean.FALSE);
                            $model().setMessage("Invalid File!");
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setEolFile(null);
                            $model().setFileUrl(null);
                            $model().setFileName(null);
                            emitter.onNext($model());
                        }
                    }

                });
            }
        }).transform(upstream -> upstream.map(newModel -> {
            String message = newModel.getMessage();
            if (newModel.isSuccessful()){
                postRewriteProgress(message);
            } else {
                postRewriteProgressFailure(message);
            }
            return newModel;
        }));
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> reduceRewriteTimes() {
        return null;
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> startRewrite(EolRewriteDataModel eolModel) {
        // Sets WRITING at call time, before anyone subscribes; the returned observable sets it
        // again when subscribed.
        $model().setOperationStep(EolRewriteDataModel.OperationStep.WRITING);
        return startRewrite();
    }

    @Override
    public DataModelObservable<EolRewriteDataModel> rewriteReturn() {
        return DataModelObservable.put(new ObservableOnSubscribe<EolRewriteDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                // hasExecRewrite is set by doWriteEolFile before writing and cleared here before
                // the device call, so a second call takes the else branch and reports success
                // without contacting the device.
                if ($model().isHasExecRewrite()) {
                    $model().setHasExecRewrite(Boolean.FALSE);
                    $carbox().getEolAction().writeEolReturn()
                            .execute(new DefaultCarBoxResultConsumer<WriteInfoJsonResult>(emitter) {
                                @Override
                                public void onSuccessful(WriteInfoJsonResult result) {
                                    super.onSuccessful(result);
                                    // Clears the message after the inherited success handling has
                                    // run.
                                    $model().setMessage(null);
                                }
                            });
                } else {
                    $model().setSuccessful(Boolean.TRUE);
                    emitter.onNext($model());
                }
            }
        }).transform(new RemoteConversationFunc<EolRewriteDataModel>() {
            // Each emitted model is sent to the remote side as a RewriteReturnMethod with a
            // response requested.
            @Override
            protected void accept(EolRewriteDataModel model) {
                RemoteMessage packet = ConversationFactory.RemoteMessageGenerator
                        .create(new EolRewriteControllerHandler.Methods.RewriteReturnMethod(model))
                        .withResponse().get();

                ConversationFactory.ConversationGenerator.obtainRemote().get().send(packet);
            }
        });
    }

    @Override
    public MutableObservable<UpdateProgressInfoEntity> updateProgress() {
        return MutableObservable.<UpdateProgressInfoEntity>create(emitter -> {
            $carbox().getAssistantAction().getNotification().execute(result -> {
                // Only a result with enOK true is read for progress. Any other result becomes an
                // ERROR entity below.
                if (result.enOK) {
                    UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();

                    // Forwarded only when status, position and total are all non-zero, so a notice
                    // at position 0 of total 100 is dropped. The status code comes from
                    // getRewriteStatus(), not the raw field.
                    if (result != null && result.statusCode != 0 && result.position != 0 && result.total != 0) {
                        progress.statusCode = result.getRewriteStatus().getStatusCode();
                        progress.position = result.position;
                        progress.total = result.total;
                        progress.message = result.message;

                        emitter.onNext(progress);
                    }

                } else {
                    // A failed notification is reported as ERROR with -1 for position and total,
                    // and the device message is kept.
                    UpdateProgressInfoEntity infoEntity = new UpdateProgressInfoEntity();
                    infoEntity.statusCode = RewriteStatus.ERROR.getStatusCode();
                    infoEntity.position = -1;
                    infoEntity.total = -1;
                    infoEntity.message = result.message;
                    emitter.onNext(infoEntity);
                }
            });
        }).transform(upstream -> upstream.map(result -> {
            // In remote mode each progress entity is also sent as a RecordingMethod, with no
            // response requested.
            if (RemoteAgency.getInstance().isRemoteModeCache()) {
                RemoteMessage packet = ConversationFactory.RemoteMessageGenerator
                        .create(new EolRewriteControllerHandler.Methods.RecordingMethod(result)).get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(packet);
            }
            return result;
        }));
    }

    // --------------------------------------- Helper methods. ----------------------------------------------------

    protected boolean isRuleFile(File file, String... rules) {
        // A null or empty rule set accepts any file.
        if (rules == null || rules.length <= 0) {
            return true;
        }

        for (int i = 0; i < rules.length; i++) {
            // Compares only the all-lower and all-upper forms of each rule, so against ".zip" the
            // name "a.Zip" fails while "a.zip" and "a.ZIP" pass.
            if (file.getName().endsWith(rules[i].toLowerCase()) ||
                    file.getName().endsWith(rules[i].toUpperCase())) {
                return true;
            }
        }

        return false;
    }

    protected String obtainEolTargetDir(String zipFile) {
        String absFile = zipFile;
        try {
            File file = new File(zipFile);
            // Builds parent/<currentTimeMillis>. If building it throws, the input path itself is
            // returned unchanged.
            File parentDirectory = new File(file.getParent(), String.valueOf(System.currentTimeMillis()));
            absFile = parentDirectory.getAbsolutePath();
        } catch (Exception e) {
        }
        return absFile;
    }

    protected void deleteEolTargetDir(String targetDir) {
        // Removes the contents first, then the folder itself.
        FileUtils.delAllFile(targetDir);
        FileUtils.delFolder(targetDir);
    }

    protected File getEolCacheDir() {
        // Builds the download folder filesDir/eol/cache and creates any missing parents.
        File file = getContext().getFilesDir();
        File downloadFile = new File(file, "eol/cache");
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        return downloadFile;
    }

    protected DataModelObservable<EolRewriteDataModel> doWriteEolFile(final File targetFile) {
        // Called when doWriteEolFile is invoked, before subscription, so the delegate is told of
        // the write even if nothing ever subscribes.
        delegate.acceptEolRewrite(targetFile);
        return DataModelObservable.put(new ObservableOnSubscribe<EolRewriteDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<EolRewriteDataModel> emitter) throws Exception {
                // 刷写
                $model().setHasExecRewrite(Boolean.TRUE);
                // The flag is set before the device call, so rewriteReturn acts after any
                // attempted write, whether it succeeded or failed.
                $carbox().getEolAction().writeEolFile(targetFile.getPath()).execute(result -> {

                    boolean successful = result.enOK;
                    if (successful) {
                        delegate.acceptEolSuc();
                    } else {
                        delegate.acceptEolFail();
                    }
                    String message = result.message;
                    $model().setSuccessful(successful);
                    $model().setMessage(message);
                    $model().setMessageType(DataModel.MessageType.Alert);
                    // Success ends at COMPLETE, failure at STOP; the alert carries the device
                    // message in both cases.
                    $model().setOperationStep(successful ? EolRewriteDataModel.OperationStep.COMPLETE : EolRewriteDataModel.OperationStep.STOP);

                    // The working directory is deleted after either outcome, before the model is
                    // emitted.
                    deleteEolTargetDir(targetFile.getAbsolutePath());
                    emitter.onNext($model());
                });
            }
        });
    }

    /**
     * 刷写进度事件-正在刷写
     */
    protected void postRewriteProgress(String message) {
        // Wraps a plain message as a REWRITING progress entity.
        UpdateProgressInfoEntity infoEntity = new UpdateProgressInfoEntity();
        infoEntity.message = message;
        infoEntity.setRewriteStatus(RewriteStatus.REWRITING);
        postRewriteProgress(infoEntity);
    }

    /**
     * 刷写进度事件-刷写错误
     */
    protected void postRewriteProgressFailure(String message) {
        // Wraps a message as a FAILURE progress entity, used when a step's emitted model is
        // unsuccessful.
        UpdateProgressInfoEntity infoEntity = new UpdateProgressInfoEntity();
        infoEntity.message = message;
        infoEntity.setRewriteStatus(RewriteStatus.FAILURE);
        postRewriteProgress(infoEntity);
    }

    /**
     * 刷写进度事件
     */
    protected void postRewriteProgress(UpdateProgressInfoEntity infoEntity) {
        // In remote mode the entity goes to the remote side first. It is then always posted
        // locally as an EolRewriteEvent progress update.
        if (RemoteAgency.getInstance().isRemoteModeCache()) {
            RemoteMessage packet = ConversationFactory.RemoteMessageGenerator
                    .create(new EolRewriteControllerHandler.Methods.RecordingMethod(infoEntity)).get();
            ConversationFactory.ConversationGenerator.obtainRemote().get().send(packet);
        }
        EolRewriteEvent.updateProgress().post(infoEntity);
    }

}
