/*
 * A bound service that downloads a dbc archive, gives it a .zip name if needed, extracts it and
 * posts the path of the extracted file through CanBusEvent. A client binds, gets the instance from
 * Binder, optionally sets a progress callback, then calls downloadFile. Every download callback is
 * relayed to that progress callback when it is set. Extraction runs on an IO thread, and the
 * resulting path is posted on the main thread. onDestroy disposes the subscription of the latest
 * download.
 */
package com.zendador.cloud.platform.strategy.core.ui.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.manager.DownloadManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class CanBusDataService extends Service {

    public class Binder extends android.os.Binder {
        public CanBusDataService getService() {
            return CanBusDataService.this;
        }
    }

    private Context mContext;

    /**
     * Holds only the most recent download's subscription; each downloadFile call overwrites it.
     */
    private Disposable mDownloadDisposable;

    /**
     * This may be null, and every relay in downloadFile checks it before calling.
     */
    private DownloadProgressCallback<ResponseBody> mDownloadProgressCallback;

    public void setDownloadProgressCallback(DownloadProgressCallback<ResponseBody> callback) {
        this.mDownloadProgressCallback = callback;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh Binder, and every one returns this same service instance.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        if (mDownloadDisposable != null) {
            mDownloadDisposable.dispose();
        }

        super.onDestroy();
    }

    /**
     * 下载dbc文件
     *
     * @param url
     * @param fileName
     */
    public void downloadFile(String url, String fileName) {
        DownloadManager.DownloadRequest request = DownloadManager.DownloadRequest.create(this);
        Observable<ResponseBody> downloadObservable = ServiceApiProvider.getInstance()
                .dataApiProvider()
                .downloadAction()
                .download(url);

        // Files are saved in a dbc folder created under the app's data directory.
        String path = StrategyApplication.getInstance()
                .getConfiguration()
                .createRelateFileInData("dbc")
                .getCurrent()
                .getAbsolutePath();

        // For example, a fileName of "engine.v2.dbc" is saved as "engine_v2_dbc". That saved name
        // has no extension, which is why onComplete appends .zip.
        String name = fileName.replace(".","_"); //dbc 文件名 "."->"_"

        request.setDownloadObservable(downloadObservable)
                .setSavePath(path)
                .setSaveName(name);

        mDownloadDisposable = DownloadManager.getInstance().post(request)
                .execute(new DownloadProgressCallback<ResponseBody>() {

                    @Override
                    public void onStart() {
                        super.onStart();

                        if (mDownloadProgressCallback != null) {
                            mDownloadProgressCallback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBody result) {
                        super.onSuccess(result);

                        if (mDownloadProgressCallback != null) {
                            mDownloadProgressCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        super.onFailure(result);

                        if (mDownloadProgressCallback != null) {
                            mDownloadProgressCallback.onFailure(result);
                        }
                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        if (mDownloadProgressCallback != null) {
                            mDownloadProgressCallback.update(bytesRead, contentLength, done);
                        }
                    }

                    @Override
                    public void onComplete(String filePath) {
                        // With the example above, the saved path ends in engine_v2_dbc.
                        // getFileNameNoEx finds no dot and returns the name unchanged, so the file
                        // is renamed to engine_v2_dbc.zip. The rename result is not checked. If
                        // the rename does not happen, unzipFile finds no file at the .zip path and
                        // returns early.
                        if (!filePath.endsWith(".zip")) {
                            File source = new File(filePath);
                            filePath = new File(source.getParentFile(), getFileNameNoEx(source.getName()) + ".zip").getAbsolutePath();
                            File target = new File(filePath);
                            source.renameTo(target);
                        }
                        // Controller 接口回调
                        if (mDownloadProgressCallback != null) {
                            // The progress callback receives the .zip path before extraction
                            // starts.
                            mDownloadProgressCallback.onComplete(filePath);
                        }

                        // 解压文件 通知保存路径
                        unzipFile(filePath, fileName);
                    }
                });
    }

    /**
     * @param path
     * @return
     * @brief 去掉文件的扩展名
     */
    public static String getFileNameNoEx(String path) {
        // A null or empty path is returned as is.
        if ((path != null) && (path.length() > 0)) {
            int dot = path.lastIndexOf('.');
            // For example, "a.b.zip" gives "a.b", and ".zip" gives an empty string because the dot
            // is at index 0. A name with no dot is returned unchanged.
            if ((dot > -1) && (dot < (path.length()))) {
                return path.substring(0, dot);
            }
        }
        return path;
    }

    /**
     * @param zipPath
     * @param fileName
     * @brief 解压文件
     */
    private void unzipFile(String zipPath, String fileName) {
        File zipFile = new File(zipPath);
        // new File never returns null, so in practice only the existence and regular-file checks
        // can end this early.
        if (zipFile == null || !zipFile.exists() || !zipFile.isFile()) {// 判断文件是否存在
            return;
        }

        Observable.just(zipFile)
                .map(zip -> {
                    String name = zip.getName();
                    // The output folder sits next to the archive and is named after it without its
                    // last extension. For example, engine_v2_dbc.zip is extracted into
                    // engine_v2_dbc.
                    File destPath = new File(zip.getParentFile(), name.substring(0, name.lastIndexOf(".")));

                    try {
                        // An extraction error is printed and passed on, so no path is posted.
                        CompressWrapper.extract(zip.getAbsolutePath(), destPath.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }

                    // This points at the original fileName inside the output folder, for example
                    // engine_v2_dbc/engine.v2.dbc. It does not check that the extraction produced
                    // that file.
                    return new File(destPath, fileName);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dbcFile -> {
                    // The absolute path is posted on the main thread, because of observeOn.
                    CanBusEvent.selectDbcFile().post(dbcFile.getAbsolutePath());
                }, Throwable::printStackTrace);
    }

}
