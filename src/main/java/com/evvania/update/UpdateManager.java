package com.evvania.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Checks for, downloads and installs updates described by {@link UpdateOptions}. The network work
 * runs on the io scheduler; the listener is called on the main thread.
 */
public final class UpdateManager {

    private static final String PREFERENCES_NAME = "evvania_update";

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    private static final UpdateManager INSTANCE = new UpdateManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private final Gson gson = new Gson();

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the options' params to their check URL and parses the answer as infoClass. No update
     * is shown when the answer has nothing to download, when the options find the version not
     * newer, or when they skip it after an earlier skip (never for a forced update).
     */
    public void check(UpdateOptions options, Class<? extends UpdateInfo> infoClass, AbstractUpdateListener listener) {
        listener.bind(options);
        listener.onStart();
        Observable.fromCallable(() -> requestInfo(options, infoClass))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    listener.onFinish();
                    if (TextUtils.isEmpty(info.getDownloadUrl())
                            || !options.isNeedUpdate(info.getVersionCode(), info.getVersionName())
                            || (!info.isForceUpdate() && options.shouldSkipUpdate(actionMask(options, info)))) {
                        listener.onShowNoUpdateUI();
                    } else {
                        listener.onShowUpdateUI(info);
                    }
                }, error -> {
                    listener.onFinish();
                    listener.onError(error);
                });
    }

    /**
     * Where the package of that version is (or will be) saved: the options' directory, and their
     * file name or else the last segment of the download URL.
     */
    public File getDownloadFile(UpdateInfo info, UpdateOptions options) {
        String name = options.getFileName();
        if (TextUtils.isEmpty(name) && info != null && !TextUtils.isEmpty(info.getDownloadUrl())) {
            String url = info.getDownloadUrl();
            int query = url.indexOf('?');
            if (query >= 0) {
                url = url.substring(0, query);
            }
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        if (TextUtils.isEmpty(name)) {
            name = options.getOptionKey() + (info != null ? "_" + info.getVersionName() : "");
        }
        return new File(options.getFileDirectory(), name);
    }

    /**
     * Opens the system installer for an APK. From Android 7 the file is shared through the
     * support FileProvider with authority "&lt;package&gt;.fileProvider", which the app declares.
     */
    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Downloads the package to {@link #getDownloadFile}, reporting each new whole percent, and
     * 100 once the file is complete. When the size is unknown only 100 is reported.
     */
    void download(UpdateInfo info, UpdateOptions options, AbstractUpdateListener listener) {
        File target = getDownloadFile(info, options);
        Observable.<Integer>create(emitter -> {
            try {
                if (save(info, options, target, emitter)) {
                    emitter.onNext(100);
                    emitter.onComplete();
                }
            } catch (Throwable t) {
                emitter.tryOnError(t);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> listener.onShowUpdateProgressUI(info, options, progress),
                        listener::onError);
    }

    /**
     * Streams the package into a ".part" file and moves it to target; false when the download
     * was disposed first. No partial file is left behind.
     */
    private boolean save(UpdateInfo info, UpdateOptions options, File target, ObservableEmitter<Integer> emitter)
            throws IOException {
        Request request = new Request.Builder()
                .url(HttpUrl.get(options.getCheckUrl()).resolve(info.getDownloadUrl()))
                .build();
        File part = new File(target.getPath() + ".part");
        boolean complete = false;
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw httpError(response);
            }
            File directory = target.getAbsoluteFile().getParentFile();
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create directory " + directory);
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            long written = 0;
            int percent = -1;
            try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (emitter.isDisposed()) {
                        return false;
                    }
                    output.write(buffer, 0, read);
                    written += read;
                    // 100 is only reported once the file is in place.
                    int now = length > 0 ? (int) Math.min(99, written * 100 / length) : -1;
                    if (now > percent) {
                        percent = now;
                        emitter.onNext(now);
                    }
                }
            }
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                throw new IOException("Cannot move the download to " + target);
            }
            complete = true;
            return true;
        } finally {
            if (!complete) {
                part.delete();
            }
        }
    }

    void recordAction(UpdateOptions options, UpdateInfo info, int action) {
        String key = actionKey(options, info);
        SharedPreferences preferences = preferences(options);
        preferences.edit().putInt(key, preferences.getInt(key, 0) | action).apply();
    }

    private int actionMask(UpdateOptions options, UpdateInfo info) {
        return preferences(options).getInt(actionKey(options, info), 0);
    }

    private static String actionKey(UpdateOptions options, UpdateInfo info) {
        return options.getOptionKey() + "@" + info.getVersionName();
    }

    private static SharedPreferences preferences(UpdateOptions options) {
        return options.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private UpdateInfo requestInfo(UpdateOptions options, Class<? extends UpdateInfo> infoClass) throws IOException {
        String params = options.getPostParams();
        Request request = new Request.Builder()
                .url(options.getCheckUrl())
                .post(RequestBody.create(FORM, params != null ? params : ""))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw httpError(response);
            }
            UpdateInfo info = gson.fromJson(response.body().charStream(), infoClass);
            if (info == null) {
                throw new JsonParseException("Empty update answer");
            }
            return info;
        }
    }

    /**
     * The failed response as a retrofit2.HttpException, its body kept in memory so it can still
     * be read once the response is closed.
     */
    private static HttpException httpError(Response response) throws IOException {
        ResponseBody body = response.body();
        ResponseBody copy = ResponseBody.create(body != null ? body.contentType() : null,
                body != null ? body.bytes() : new byte[0]);
        return new HttpException(retrofit2.Response.error(copy, response));
    }
}
