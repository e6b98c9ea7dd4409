/*
 * Unpacks a compressed database archive and copies every extracted file into the app's private
 * files directory, reporting progress to an ExecuteConsumer as it goes. The public updateDataBase
 * builds an RxJava Observable whose body runs on the io scheduler. It posts percentage updates to
 * the consumer on the Android main thread through short-lived observables rather than through the
 * emitter, and the DisposableObserver receives only the stream's error or completion. A singleton
 * holds the throttle timestamp shared by all calls.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.exception.DataBaseInitException;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProtocolConfigDataBaseUpdateHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ProtocolConfigDataBaseUpdateHelper mInstance;

    /**
     * Wall-clock time of the last progress post. It lives on the singleton, so concurrent or
     * back-to-back updates share one throttle window.
     */
    private long lastRefreshUiTime;

    private ProtocolConfigDataBaseUpdateHelper() {
    }

    public static ProtocolConfigDataBaseUpdateHelper getInstance() {
        if (mInstance == null) {
            synchronized (ProtocolConfigDataBaseUpdateHelper.class) {
                if (mInstance == null) {
                    mInstance = new ProtocolConfigDataBaseUpdateHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Progress is always expressed with total 100, so position is a whole percentage. The work
     * itself starts only when the observable is subscribed at the end of this method.
     */
    public void updateDataBase(final Context context, final String dbFileSrc, final ExecuteConsumer<NotificationInfoJsonResult> consumer) {

        Observable<Integer> updateDataBaseFileObservable = Observable.create(emitter -> {
            File carBoxFile = new File(dbFileSrc);
            try {
                // Posts an initial 0 percent REWRITING update on the main thread before any disk
                // work, so the consumer sees the rewrite begin even if extraction takes long.
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(position -> {
                    NotificationInfoJsonResult infoResult = new NotificationInfoJsonResult();
                    infoResult.position = position;
                    infoResult.total = 100;
                    infoResult.statusCode = RewriteStatus.REWRITING.getStatusCode();
                    consumer.accept(infoResult);
                }, e -> {
                });
                // Extraction goes into a "carbox" folder beside the archive. The folder path is
                // passed to FileUtils.delAllFile first, then CompressWrapper.extract unpacks the
                // archive into it, and every entry listed there afterwards is copied.
                String carBoxPath = carBoxFile.getParent() + "/carbox";
                FileUtils.delAllFile(carBoxPath);
                CompressWrapper.extract(carBoxFile.getAbsolutePath(), carBoxPath);
                File carBoxFolder = new File(carBoxPath);
                File[] dbFiles = carBoxFolder.listFiles();
                // When Check.isEmpty judges the listing empty, the stream fails with a
                // DataBaseInitException that has no cause.
                if (!Check.isEmpty(dbFiles)) {
                    Long total = 0L;
                    Long index = 0L;

                    // Sums the sizes of all extracted files up front so that progress spans the
                    // whole batch and not each file. Index also keeps growing across files.
                    for (File file : dbFiles) {
                        total = total + file.length();
                    }

                    for (File file : dbFiles) {
                        String fileName = file.getName();
                        // Each file keeps its extracted name inside context.getFilesDir(), so any
                        // existing file of that name there is overwritten.
                        File outputFile = new File(context.getFilesDir(), fileName);
                        InputStream in = null;
                        try {
                            in = new FileInputStream(file);
                            if (in != null) {
                                FileOutputStream os = new FileOutputStream(outputFile);
                                int byteCount = 0;
                                byte[] buffer = new byte[4096];
                                while (byteCount != -1) {
                                    byteCount = in.read(buffer);
                                    if (byteCount > 0) {
                                        os.write(buffer, 0, byteCount);
                                        index = index + byteCount;
                                        // Cumulative percentage, for example total 2000 bytes and
                                        // index 500 gives 500 * 1.0 / 2000 * 100 = 25.0, reported
                                        // as 25. Multiplying by 1.0 first forces floating-point
                                        // division.
                                        Double percent = index * 1.0 / total * 100;
                                        // Throttle progress updates, but always report completion
                                        if (System.currentTimeMillis() - lastRefreshUiTime >= 500 || percent.intValue() == 100) {
                                            // Posts at most one update per 500 ms, except when the
                                            // value reaches 100. At 100 the status becomes
                                            // SUCCESS, which is how the consumer learns the copy
                                            // finished, since onComplete does nothing.
                                            Observable.just(percent.intValue())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(position -> {
                                                        NotificationInfoJsonResult infoResult = new NotificationInfoJsonResult();
                                                        infoResult.position = position;
                                                        infoResult.total = 100;
                                                        if (position.intValue() == 100) {
                                                            infoResult.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                                                        } else {
                                                            infoResult.statusCode = RewriteStatus.REWRITING.getStatusCode();
                                                        }
                                                        consumer.accept(infoResult);
                                                    }, e -> {
                                                    });
                                            lastRefreshUiTime = System.currentTimeMillis();
                                        }

                                    } else {
                                        // A read of -1 marks end of stream. Only then is the
                                        // output flushed and closed before moving to the next
                                        // file.
                                        os.flush();
                                        os.close();
                                        break;
                                    }
                                }
                                in.close();
                                in = null;
                            }
                        } catch (IOException e) {
                            // On a read or write failure, the extracted source file is deleted and
                            // the stream errors with a DataBaseInitException wrapping the
                            // IOException.
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                            emitter.onError(new DataBaseInitException(e));
                        } finally {
                            // Closes the input only if the normal path did not already close it
                            // and set it to null.
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                    }
                    emitter.onComplete();

                } else {
                    emitter.onError(new DataBaseInitException());
                }

            } catch (Exception e) {
                // Any other exception, including failures from extraction or from the consumer
                // inside the initial post, ends the stream with that exception unchanged.
                emitter.onError(e);
            }
        });

        // Delivers the stream's terminal events to the consumer on the main thread. Exceptions
        // thrown by the consumer are caught and printed so they do not escape into RxJava.
        DisposableObserver<Integer> disposableObserver = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer position) {
                NotificationInfoJsonResult infoResult = new NotificationInfoJsonResult();
                infoResult.position = position;
                infoResult.total = 100;
                if (position.intValue() == 100) {
                    infoResult.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                } else {
                    infoResult.statusCode = RewriteStatus.REWRITING.getStatusCode();
                }
                try {
                    consumer.accept(infoResult);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                NotificationInfoJsonResult infoResult = new NotificationInfoJsonResult();
                // Error results use -1 for both position and total and carry the throwable's
                // localized message.
                infoResult.position = -1;
                infoResult.total = -1;
                infoResult.statusCode = RewriteStatus.ERROR.getStatusCode();
                infoResult.message = e.getLocalizedMessage();
                try {
                    consumer.accept(infoResult);
                } catch (Exception e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // The create body runs on an io thread. Terminal events are observed on the main thread,
        // so consumer callbacks always arrive there.
        updateDataBaseFileObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(disposableObserver);

    }

    /**
     * Copies one file to "carbox.db" in the app files directory in 4096-byte chunks and returns
     * that file. On an IOException, the partial output is deleted and a DataBaseInitException
     * wrapping the cause is thrown.
     */
    private File updateDataBase(Context context, File dbFileSrc) throws DataBaseInitException {
        File carBoxFile = new File(context.getFilesDir(), "carbox.db");
        InputStream in = null;
        try {
            in = new FileInputStream(dbFileSrc);
            if (in == null) {
                return null;
            }
            FileOutputStream os = new FileOutputStream(carBoxFile);
            int byteCount = 0;
            byte[] buffer = new byte[4096];
            while (byteCount != -1) {
                byteCount = in.read(buffer);
                if (byteCount > 0) {
                    os.write(buffer, 0, byteCount);
                } else {
                    os.flush();
                    os.close();
                    break;
                }
            }
            in.close();
            return carBoxFile;
        } catch (IOException e) {
            if (carBoxFile != null && carBoxFile.exists()) {
                carBoxFile.delete();
            }
            throw new DataBaseInitException(e);
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

}
