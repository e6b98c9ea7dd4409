/*
 * Drives the detail screen of one EOL rewrite application. getApplyDetalis loads the application
 * into the shared data model. cacheEolFile then has the server check the file, downloads it into
 * the project download directory, reports the download to the server and saves a local cache
 * record. Results and failures are reported by updating the single $model() instance and pushing
 * it through the emitter. Network calls run on the io scheduler and deliver callbacks on the main
 * thread, while the file write runs on a thread of its own.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.AndroidApplication;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteLicenseEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider;
import com.zendador.cloud.platform.syh.app.dao.EolRewriteCacheTableDao;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiEolRewriteApplyDetailsController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDetailsDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Bound to EolRewriteApplyDetailsDataModel, which is the object $model() returns and every
 * callback here mutates; registered under the name eolReWriteApplyDetailsController.
 */
@RequiresDataModel(EolRewriteApplyDetailsDataModel.class)
@Controller(name = "eolReWriteApplyDetailsController")
public class EolRewriteApplyDetailsControllerImpl extends AbstractDetectionController<EolRewriteApplyDetailsDataModel> implements RmiEolRewriteApplyDetailsController {

    /**
     * Fetches the application with the given id. On success it stores the returned entity as the
     * model's details entity, which cacheEolFile and notificationDownloaded read later. On failure
     * the server code is mapped through ServerCode to a string resource shown as a toast.
     */
    @Override
    public DataModelObservable<EolRewriteApplyDetailsDataModel> getApplyDetalis(String applyId) {
        return DataModelObservable.put(emitter -> {
            ClientApiProvider iClientApiProvider = new ClientApiProvider();
            ServiceApiManager.getInstance()
                    .put(iClientApiProvider.eolOrderAction().eolInfo(applyId)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                    .execute(new Callback<ResponseResult<EolRewriteApplyListItemEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<EolRewriteApplyListItemEntity> result) {
                            $model().setEolApplyDetailsEntity(result.getData());
                            $model().setSuccessful(true);
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            $model().setSuccessful(false);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(getContext().getResources().
                                    getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                            emitter.onNext($model());
                        }
                    });
        });
    }

    /**
     * The server's file check for applyId must succeed before the download starts; the String
     * payload of that response is not used. The file metadata comes from the details entity stored
     * by getApplyDetalis, so that call must have succeeded on this model first.
     */
    @Override
    public DataModelObservable<EolRewriteApplyDetailsDataModel> cacheEolFile(String applyId) {
        return DataModelObservable.put(emitter -> {
            ClientApiProvider iClientApiProvider = new ClientApiProvider();
            ServiceApiManager.getInstance()
                    .put(iClientApiProvider.eolOrderAction().checkEolFile(applyId)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                    .execute(new Callback<ResponseResult<String>>() {
                        @Override
                        public void onSuccess(ResponseResult<String> result) {
                            EolRewriteApplyListItemEntity entity = $model().getEolApplyDetailsEntity();
                            downloadFile(entity, iClientApiProvider, emitter);
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            $model().setSuccessful(false);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(getContext().getResources().
                                    getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                            emitter.onNext($model());
                        }
                    });
        });
    }

    /**
     * Requests the file by the license's sysFileName but saves it locally under its fileName. A
     * successful HTTP call only starts the write thread; the model is emitted later, either from
     * notificationDownloaded or from the IOException branch.
     */
    private void downloadFile(EolRewriteApplyListItemEntity entity, ClientApiProvider iClientApiProvider, ObservableEmitter<EolRewriteApplyDetailsDataModel> iEmitter) {
        final EolRewriteLicenseEntity.EolFileBean eolFileBean = entity.getLicense().getEolFile();
        ServiceApiManager.getInstance()
                .put(ServiceApiProvider
                .getInstance().dataApiProvider().downloadAction()
                        .download(eolFileBean.getSysFileName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .execute(new Callback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // write the download to disk off the main thread
                        new Thread(() -> {
                            InputStream is = responseBody.byteStream();
                            BufferedInputStream bis;
                            FileOutputStream fos = null;
                            try {
                                is.available();
                                // The target directory is looked up at write time from the
                                // application configuration's current project download location.
                                String downloadPath = AndroidApplication.getInstance().getConfiguration().
                                        gainProjectDownloadRelateFile().getCurrent().getPath();
                                File file = new File(downloadPath, eolFileBean.getFileName());
                                // Stops the write before any file is created when the name's
                                // canonical path falls outside downloadPath, for example a name
                                // with ../ segments; the thrown IOException is caught below and
                                // reported as a failure toast.
                                if (!isInsideDirectory(new File(downloadPath), file)) {
                                    is.close();
                                    throw new IOException("File name resolves outside the download directory: "
                                            + eolFileBean.getFileName());
                                }
                                // FileOutputStream creates or truncates the target, so downloading
                                // the same file name again replaces the earlier copy.
                                fos = new FileOutputStream(file);
                                bis = new BufferedInputStream(is);
                                // Copies in 1024-byte chunks until read returns -1; only len bytes
                                // are written each time because the last read may fill the buffer
                                // partly.
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = bis.read(buffer)) != -1) {
                                    fos.write(buffer, 0, len);
                                }
                                fos.flush();
                                fos.close();
                                bis.close();
                                is.close();
                                // The server is notified only after the file is fully written and
                                // closed. An IOException skips the notification and emits a
                                // failure model on the main thread instead.
                                notificationDownloaded(entity.getId(), file, iEmitter);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // The model is updated and emitted on the main thread, the same
                                // thread the network callbacks use for $model(); the message is
                                // the exception's toString rather than a resource string.
                                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                    $model().setSuccessful(false);
                                    $model().setMessageType(DataModel.MessageType.Toast);
                                    $model().setMessage(e.toString());
                                    iEmitter.onNext($model());
                                });
                            } finally {
                                // Closes the output stream when the copy failed after opening it;
                                // on the normal path it was already closed above. The response
                                // body is closed on both paths.
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                                responseBody.close();
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        $model().setSuccessful(false);
                        $model().setMessageType(DataModel.MessageType.Toast);
                        $model().setMessage(getContext().getResources().
                                getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        iEmitter.onNext($model());
                    }
                });
    }

    /**
     * Compares canonical paths, which resolve . and .. segments, so the check applies to the real
     * location. The trailing separator matters: with base /data/dl, a file at /data/dl2/x would
     * pass a plain prefix test, but /data/dl/ is not a prefix of /data/dl2/x.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Tells the server that application eolId was downloaded and writes the local cache record
     * only after the server accepts. It is called from the write thread, but its callbacks are
     * observed on the main thread.
     */
    private void notificationDownloaded(int eolId, File file, ObservableEmitter<EolRewriteApplyDetailsDataModel> iEmitter) {
        ClientApiProvider iClientApiProvider = new ClientApiProvider();
        ServiceApiManager.getInstance()
                .put(iClientApiProvider.eolOrderAction().downloaded(eolId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        // The current technician comes from the controller registered as
                        // loginController; its user id keys the cache record.
                        RmiUserInfoController rmiUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
                        UserInfoDataModel mUserInfoDataModel = rmiUserInfoController
                                .getDataModel()
                                .execute();
                        IUserInfoEntity iUserInfoEntity = mUserInfoDataModel
                                .obtainCurrentUserInfo(TechnicianUserEntity.class);
                        EolRewriteApplyListItemEntity entity = $model().getEolApplyDetailsEntity();
                        // 保存记录
                        String entityJson = new Gson().toJson(entity);
                        // The cache row holds the whole details entity serialized by Gson,
                        // together with the written file's name and path and the user id.
                        EolRewriteCacheEntity mEolRewriteCacheEntity = new EolRewriteCacheEntity();
                        mEolRewriteCacheEntity.setData(entityJson);
                        mEolRewriteCacheEntity.setFileName(file.getName());
                        mEolRewriteCacheEntity.setFilePath(file.getPath());
                        mEolRewriteCacheEntity.setUserId(iUserInfoEntity.getUserId());
                        EolRewriteCacheTableDao eolRewriteCacheTableDao = new EolRewriteCacheTableDao();
                        eolRewriteCacheTableDao.save(mEolRewriteCacheEntity);

                        // On success the message is shown as an Alert, while every failure path
                        // here uses a Toast.
                        $model().setEolApplyDetailsEntity(entity);
                        $model().setMessage(getContext().getResources().getString(R.string.ini_info_rewrite_cache_success));
                        $model().setMessageType(DataModel.MessageType.Alert);
                        $model().setSuccessful(true);

                        iEmitter.onNext($model());
                    }

                    // When the server rejects the notification, the file remains on disk but no
                    // cache record is saved.
                    @Override
                    public void onFailure(ErrorResult result) {
                        $model().setSuccessful(false);
                        $model().setMessageType(DataModel.MessageType.Toast);
                        $model().setMessage(getContext().getResources().
                                getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        iEmitter.onNext($model());
                    }
                });
    }
}
