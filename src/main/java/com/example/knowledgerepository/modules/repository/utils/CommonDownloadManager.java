/*
 * Downloads a file from a URL and streams it to disk, reporting progress, success or failure to a
 * listener. One shared instance owns a two-thread pool, which Retrofit uses as its callback
 * executor, so onResponse and the disk write run off the main thread. Every listener call is
 * posted to a Handler on the main looper. downloadFile enqueues the request, and on a successful
 * response writeResponseBodyToDisk copies the body in 4 KB chunks, posting an update per chunk and
 * then success. HTTP errors, network failures and IOExceptions each post onFailure instead.
 */
package com.example.knowledgerepository.modules.repository.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class CommonDownloadManager {
    private static CommonDownloadManager instance;
    private Handler handler;
    private ExecutorService executorService;

    /**
     * Double-checked lazy creation: the lock is taken only while the instance is still null, so
     * later calls return the existing one without synchronizing.
     */
    public static CommonDownloadManager getInstance() {
        if (instance == null) {
            synchronized (CommonDownloadManager.class) {
                if (instance == null) {
                    instance = new CommonDownloadManager();
                }
            }
        }

        return instance;
    }

    private CommonDownloadManager() {
        // Two threads means at most two responses are handled and written to disk at once; further
        // callbacks wait in the pool's queue.
        executorService = Executors.newFixedThreadPool(2);
        // Bound to the main looper so every listener callback lands on the UI thread, whichever
        // pool thread produced it.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns at once; the result arrives through the listener, and a null listener gets no
     * callbacks at all.
     */
    public void downloadFile(String url, final String savePath, final String saveName, final DownloadProgressListener listener) {
        DownloadApi api = getDownloadApi();
        Call<ResponseBody> call = api.downloadFile(url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Runs on a pool thread because of callbackExecutor, so the blocking file copy
                    // does not hold the main thread; its boolean result is not used here.
                    writeResponseBodyToDisk(savePath, saveName, response.body(), listener);
                } else {
                    if (listener != null) {
                        handler.post(() -> {
                            // The message is just the HTTP status code as text, e.g. "404".
                            listener.onFailure(response.code() + "");
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener != null) {
                    handler.post(() -> {
                        // A transport failure reports a fixed message rather than the throwable's
                        // own text.
                        listener.onFailure("请检查网络并重试");
                    });
                }
            }
        });
    }

    private DownloadApi getDownloadApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.download.example/")
                .callbackExecutor(executorService)
                .build();

        return retrofit.create(DownloadApi.class);
    }

    private boolean writeResponseBodyToDisk(String savePath, String saveName, ResponseBody body, DownloadProgressListener listener) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            File file = new File(savePath, saveName);
            // When the path is absent or is not a regular file, whatever is there is deleted and
            // an empty file is created after making the parent directories; an existing regular
            // file is kept and truncated by FileOutputStream.
            if (!file.exists() || !file.isFile()) {
                file.delete();
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            byte[] buffer = new byte[1024 * 4];
            int count;
            long current = 0;
            // OkHttp reports -1 when the length is unknown, and that value is passed unchanged as
            // total to every onUpdate.
            long total = body.contentLength();

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);

            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);

                current += count;
                if (listener != null) {
                    // Copied into an effectively final local so each posted lambda carries the
                    // count at that moment; e.g. a 10000-byte body read in full 4096-byte chunks
                    // posts 4096, 8192 and 10000.
                    long finalCurrent = current;
                    handler.post(() -> {
                        listener.onUpdate(finalCurrent, total);
                    });
                }
            }

            outputStream.flush();
            if (listener != null) {
                // 下载完成
                handler.post(() -> {
                    listener.onSuccess(file);
                });
            }

            return true;
        } catch (IOException e) {
            // The exception's message, which may be null, becomes the onFailure text.
            e.printStackTrace();

            if (listener != null) {
                handler.post(() -> {
                    listener.onFailure(e.getMessage());
                });
            }

            return false;
        } finally {
            // The body is closed first, then each stream; a failed close is only logged, so it
            // never replaces the return value.
            body.close();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private interface DownloadApi {
        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Url String url);
    }

    /**
     * All three methods are invoked on the main thread via the handler.
     */
    public interface DownloadProgressListener {
        void onUpdate(long current, long total);

        void onSuccess(File file);

        void onFailure(String message);
    }
}
