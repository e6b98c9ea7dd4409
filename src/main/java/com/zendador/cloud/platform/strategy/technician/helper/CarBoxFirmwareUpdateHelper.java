/*
 * Flashes an on-disk firmware package to the car box through CarBoxManager and reports progress to
 * a caller-supplied consumer as NotificationInfoJsonResult values. updateFirmware prepares a
 * firmware folder on an IO thread, optionally extracting the archive into it. On the main thread,
 * writeOdbFile then picks a matching image with selectRightObdFile, polls device notifications
 * while the write runs and sends one final success or error notice. The stored software and
 * hardware versions drive the file choice, and saveLatestVersionName refreshes them from the box
 * after a success or when no image matched.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.functions.CarBoxResultConsumer;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CarBoxFirmwareUpdateHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile CarBoxFirmwareUpdateHelper mInstance;

    public static CarBoxFirmwareUpdateHelper getInstance() {
        if (mInstance == null) {
            synchronized (CarBoxFirmwareUpdateHelper.class) {
                if (mInstance == null) {
                    mInstance = new CarBoxFirmwareUpdateHelper();
                }
            }
        }
        return mInstance;
    }

    private CarBoxFirmwareUpdateHelper() {

    }

    /**
     * The consumer receives a 0/100 REWRITING notice first, then device notifications, then a
     * final SUCCESS (100/100) or ERROR (-1/-1) notice; the method returns nothing the caller could
     * use to cancel the work.
     */
    public void updateFirmware(String filePath, boolean decompression, ExecuteConsumer<NotificationInfoJsonResult> consumer) {
        Observable.create((ObservableEmitter<File> emitter) -> {
            File odbFile = new File(filePath);
            try {
                // The initial progress notice is posted to the main thread, and any exception the
                // consumer throws there is swallowed.
                Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            NotificationInfoJsonResult notification = new NotificationInfoJsonResult();
                            notification.position = integer;
                            notification.total = 100;
                            notification.statusCode = RewriteStatus.REWRITING.getStatusCode();
                            consumer.accept(notification);
                        }, throwable -> {
                        });
                // The firmware folder always sits beside the package, so /data/up/pkg.zip gives
                // /data/up/firmware.
                String targetPath = odbFile.getParent() + "/firmware";
                // When decompression is false, the folder is emptied and the archive extracted
                // into it; when true, the folder is used as it already is.
                if (!decompression) {
                    FileUtils.delAllFile(targetPath);
                    CompressWrapper.extract(odbFile.getAbsolutePath(), targetPath);
                }
                emitter.onNext(new File(targetPath));
                emitter.onComplete();
            } catch (Exception e) {
                // Extraction failures reach onError below and become an ERROR notice carrying the
                // exception message.
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<File>() {
                    @Override
                    public void onNext(File odbFile) {
                        // Runs on the main thread because of observeOn, and the device write is
                        // started from here.
                        writeOdbFile(odbFile, consumer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NotificationInfoJsonResult notification = new NotificationInfoJsonResult();
                        notification.position = -1;
                        notification.total = -1;
                        notification.statusCode = RewriteStatus.ERROR.getStatusCode();
                        notification.message = e.getLocalizedMessage();
                        try {
                            consumer.accept(notification);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void writeOdbFile(File odbFile, ExecuteConsumer<NotificationInfoJsonResult> consumer) {
        // Picks the image from the prepared folder; null means no file matched the stored
        // versions.
        File obdFile = selectRightObdFile(odbFile);
        if (obdFile == null) {
            NotificationInfoJsonResult notification = new NotificationInfoJsonResult();
            notification.position = -1;
            notification.total = -1;
            notification.statusCode = RewriteStatus.ERROR.getStatusCode();
            notification.message = "暂没可升级的固件包";
            try {
                consumer.accept(notification);
                // Versions are re-read even when nothing matched, so the next selection uses what
                // the box currently reports.
                saveLatestVersionName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Polls the box for progress every 500 ms, starting immediately, and forwards each
        // notification unchanged while the write is in progress.
        Disposable disposable = ObservableHelper.interval(0, 500, TimeUnit.MILLISECONDS)
                .subscribe((Long ms) -> {
                    CarBoxManager.getInstance().getAssistantAction().getNotification()
                            .execute(consumer::accept);
                });
        CarBoxManager.getInstance().getAssistantAction().writeObdFile(obdFile.getAbsolutePath())
                .execute((WriteInfoJsonResult response) -> {
                    // Polling stops as soon as the write reports back, before the final notice, so
                    // the box is not polled after the result.
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    if (response.enOK) {
                        NotificationInfoJsonResult notification = new NotificationInfoJsonResult();
                        notification.position = 100;
                        notification.total = 100;
                        notification.statusCode = RewriteStatus.SUCCESS.getStatusCode();
                        notification.message = response.message;
                        consumer.accept(notification);
                        // A successful write re-reads the box versions so the next selection
                        // compares against the new firmware.
                        saveLatestVersionName();
                    } else {
                        NotificationInfoJsonResult notification = new NotificationInfoJsonResult();
                        notification.position = -1;
                        notification.total = -1;
                        notification.statusCode = RewriteStatus.ERROR.getStatusCode();
                        notification.message = response.message;
                        consumer.accept(notification);
                    }
                });
    }

    private void saveLatestVersionName() {
        CarBoxManager.getInstance().getAssistantAction()
                .checkBox().execute(new CarBoxResultConsumer<BoxInfoJsonResult>() {
            @Override
            public void accept(BoxInfoJsonResult response) throws Exception {
                // Only a successful reply with info overwrites the stored versions.
                if (response.enOK && response.info != null) {
                    CarBoxInfoSettingsPreferencesFactory.get().setSoftwareVersion(
                            response.info.getSoftwareVersion()
                    );
                    CarBoxInfoSettingsPreferencesFactory.get().setHardwareVersion(
                            response.info.hardwareVersion
                    );
                }
            }
        });
    }

    /**
     * Builds the current version as software_hardware and compares it, split on underscores, with
     * each file name cut at its first dot. The first matching file in listFiles order wins, and
     * that order is not guaranteed.
     */
    public File selectRightObdFile(File fileDir) {
        String hardwareVersion = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
        String softwareVersion = CarBoxInfoSettingsPreferencesFactory.get().getSoftwareVersion();
        String appVersion = softwareVersion + "_" + hardwareVersion;
        String[] hardwares = hardwareVersion.split("_");
        String[] currentVersions = appVersion.split("_");
        File[] files = fileDir.listFiles();
        // An empty or unreadable folder yields null.
        if (files == null || files.length < 1) {
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            String obdName = files[i].getName();
            int dot = obdName.indexOf(".");
            if (dot >= 0) {
                obdName = obdName.substring(0, dot);
            }
            String[] versions = obdName.split("_");
            // Five-part case: software S_1 with hardware H_2_3 gives S,1,H,2,3. A hardware version
            // starting with B only needs part 0 to match. Otherwise parts 0 to 2 must match and
            // part 3 or part 4 must be numerically larger, so S_1_H_4_3.bin is chosen and
            // S_1_H_2_3.bin is skipped.
            if (currentVersions != null && currentVersions.length == 5 && versions.length == 5) {
                if (hardwareVersion.startsWith("B")
                        && versions[0].equals(currentVersions[0])) {
                    return files[i];
                } else if (versions[0].equals(currentVersions[0])
                        && versions[1].equals(currentVersions[1])
                        && versions[2].equals(currentVersions[2])) {

                    boolean newerFourthPart = Integer.valueOf(versions[3]) > Integer.valueOf(currentVersions[3]);
                    boolean newerFifthPart = Integer.valueOf(versions[4]) > Integer.valueOf(currentVersions[4]);
                    if (!newerFourthPart && !newerFifthPart) continue;
                    return files[i];
                }
            }
            // Four-part case against three-part names: software V1 with hardware HW_X_7 gives
            // V1,HW,X,7, and a file HW_X_9.bin matches on HW and X with 7 < 9. When the hardware's
            // middle part starts with BL, a file is taken once its first part matches.
            if (currentVersions != null && currentVersions.length == 4 && versions.length == 3
                    && hardwares[0].equals(versions[0])) {
                if (hardwares[1].startsWith("BL")) {
                    return files[i];
                }
                if (hardwares[1].equals(versions[1])) {
                    // 固件包版本高于当前硬件版本时需要升级
                    if (Integer.valueOf(hardwares[2]) < Integer.valueOf(versions[2])) {
                        return files[i];
                    }
                }
            }
        }
        // No rule matched any file.
        return null;
    }

}
