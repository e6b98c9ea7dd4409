package com.zendador.cloud.platform.sdk.service.api.callback;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

/**
 * Events of one download run by DownloadManager: onStart, then update calls while the body is
 * written, then onSuccess and onComplete with the saved file, or onFailure. onStart runs on the
 * thread that starts the download, update on the thread that writes the file, the others on the
 * main thread.
 */
public abstract class DownloadProgressCallback<T> implements Callback<T> {

    /**
     * Called before the request goes out.
     */
    public void onStart() {
    }

    /**
     * The response whose body was saved; the body is consumed by then.
     */
    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailure(ErrorResult result) {
    }

    /**
     * @param bytesRead     bytes written so far
     * @param contentLength length of the body, -1 when the server did not say
     * @param done          true on the last call, once the whole body is written
     */
    public abstract void update(long bytesRead, long contentLength, boolean done);

    /**
     * @param filePath absolute path of the saved file
     */
    public abstract void onComplete(String filePath);
}
