package com.zendador.cloud.platform.sdk.service.api.manager;

import android.content.Context;

import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpExceptionEngine;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BooleanSupplier;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Saves downloaded bodies to files and reports the progress.
 */
public final class DownloadManager {

    private static final int BUFFER_SIZE = 8192;

    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadTask post(DownloadRequest request) {
        return new DownloadTask(request);
    }

    /**
     * What to download and where to keep it. Without a save path the file goes to the app's
     * files directory; without a save name it is called "download_" plus the current time.
     */
    public static final class DownloadRequest {

        private final Context context;
        private Observable<ResponseBody> downloadObservable;
        private String savePath;
        private String saveName;

        private DownloadRequest(Context context) {
            this.context = context;
        }

        public static DownloadRequest create(Context context) {
            return new DownloadRequest(context);
        }

        /**
         * Usually ApiService.download(url); it is subscribed to on the io scheduler.
         */
        public DownloadRequest setDownloadObservable(Observable<ResponseBody> downloadObservable) {
            this.downloadObservable = downloadObservable;
            return this;
        }

        /**
         * Directory of the saved file, created when missing.
         */
        public DownloadRequest setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        /**
         * Name of the saved file; an existing file of that name is replaced.
         */
        public DownloadRequest setSaveName(String saveName) {
            this.saveName = saveName;
            return this;
        }

        File targetFile() {
            File directory = savePath != null ? new File(savePath) : context.getFilesDir();
            String name = saveName != null ? saveName : "download_" + System.currentTimeMillis();
            return new File(directory, name);
        }
    }

    /**
     * One posted download, started by execute.
     */
    public static final class DownloadTask {

        private final DownloadRequest request;

        DownloadTask(DownloadRequest request) {
            this.request = request;
        }

        /**
         * Starts the download. Disposing the result stops it; the partial file is then removed
         * and no callback follows.
         */
        public Disposable execute(DownloadProgressCallback<ResponseBody> callback) {
            callback.onStart();
            final File target = request.targetFile();
            return request.downloadObservable
                    .subscribeOn(Schedulers.io())
                    .flatMap(body -> Observable.<ResponseBody>create(emitter -> {
                        try {
                            if (!save(body, target, callback, emitter::isDisposed)) {
                                return;
                            }
                        } catch (Throwable t) {
                            emitter.tryOnError(t);
                            return;
                        }
                        emitter.onNext(body);
                        emitter.onComplete();
                    }))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<ResponseBody>() {
                        private boolean saved;

                        @Override
                        public void onNext(ResponseBody body) {
                            saved = true;
                            callback.onSuccess(body);
                            callback.onComplete(target.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onFailure(new ErrorResult(HttpExceptionEngine.handleException(e)));
                        }

                        @Override
                        public void onComplete() {
                            if (!saved) {
                                onError(new IOException("The download ended without a body"));
                            }
                        }
                    });
        }
    }

    /**
     * Writes the body to target through a ".part" file, calling update after each chunk and once
     * more with done set. Returns false, with nothing saved, when cancelled says so; a failed
     * write throws and leaves no file either.
     */
    static boolean save(ResponseBody body, File target, DownloadProgressCallback<ResponseBody> callback,
                        BooleanSupplier cancelled) throws Exception {
        File directory = target.getAbsoluteFile().getParentFile();
        if (directory != null && !directory.exists() && !directory.mkdirs() && !directory.exists()) {
            body.close();
            throw new IOException("Cannot create directory " + directory);
        }
        File part = new File(target.getPath() + ".part");
        long contentLength = body.contentLength();
        long bytesRead = 0;
        boolean complete = false;
        try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(part)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (cancelled.getAsBoolean()) {
                    return false;
                }
                output.write(buffer, 0, read);
                bytesRead += read;
                callback.update(bytesRead, contentLength, false);
            }
            output.flush();
            complete = true;
        } finally {
            body.close();
            if (!complete) {
                part.delete();
            }
        }
        if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
            part.delete();
            throw new IOException("Cannot move the download to " + target);
        }
        callback.update(bytesRead, contentLength, true);
        return true;
    }
}
