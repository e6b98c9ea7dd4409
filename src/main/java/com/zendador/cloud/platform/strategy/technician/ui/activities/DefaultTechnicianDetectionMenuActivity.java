/*
 * Decides whether the car box needs a firmware upgrade and drives the rewrite. doCheckFirmWare
 * works on an IO thread. It first looks for a stored upgrade record whose file still exists and
 * needs updating, then for the newest package in the local upgrade directory, and emits either
 * that entity or an empty one. On the main thread the hardware version string chooses forceUpdate
 * or nextStep. Each shows a dialog whose upgrade button opens a progress dialog and calls
 * checkCarBoxFirmwareUpdate, which configures the box with host and port and then passes the file
 * path and isFirst to the update helper.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evvania.router.annotation.RouterName;
import com.evvania.update.UpdateInfo;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.DefaultDetectionMenuActivity;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.app.ClientApplication;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpgradeOptions;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.DefaultTechnicianDetectionMenuFragment;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

@RouterName({"detection$menu", "detection$menu$vehicle"})
public class DefaultTechnicianDetectionMenuActivity extends DefaultDetectionMenuActivity {
    // One-shot guard: checkFirmWare sets it to false before running the check, so later calls on
    // the same instance do nothing.
    boolean check = true;
    // Host and port are passed to configBox before every rewrite; they start as an empty string
    // and 0, and no shown code assigns them.
    String host = "";
    int port;

    public void checkFirmWare() {
        if(check){
            check = false;
            doCheckFirmWare();
        }
    }

    @Override
    protected Fragment onProvideFragment() {
        // Creates the fragment held by the parent class on first use and returns that same
        // instance afterwards.
        if(fragment==null){
            fragment = new DefaultTechnicianDetectionMenuFragment();
        }
        return fragment;
    }

    protected void doCheckFirmWare() {
        // The progress shown here is dismissed in both onError and onNext, so it closes whichever
        // way the check ends.
        getUiHelper().showProgress();
        Observable.create((ObservableOnSubscribe<UpgradeInfoEntity>) emitter -> {
            // 先检测数据库中最新的固件升级记录
            UpgradeInfoEntity entity = UpgradeInfoTableDao.getInstance().queryLatestUpgradeInfo(UpdateType.CarBoxFirmware);
            // A stored record is used only if its file exists as a regular file, its update info
            // reads back as CarBoxFirmwareUpdateInfo, and the options report that an update is
            // needed; any failed test falls through to the directory scan.
            if (entity != null) {
                File file = new File(entity.getFilePath());
                if (file != null && file.exists() && file.isFile()) {//取本地保存的数据判断
                    CarBoxFirmwareUpgradeOptions options = new CarBoxFirmwareUpgradeOptions(getContext());
                    CarBoxFirmwareUpdateInfo info = entity.getUpdateInfo(CarBoxFirmwareUpdateInfo.class);
                    if (info != null) {
                        if (options.isNeedUpdate(entity)) {
                            emitter.onNext(entity);
                            // Returning here keeps the emitter from also sending the fallback or
                            // empty entity.
                            return;
                        }
                    }
                }
            }

            // 取本地升级目录下的升级包判断
            entity = new UpgradeInfoEntity();
            // The fallback entity gets a blank CarBoxFirmwareUpdateInfo, so later code can read
            // update info from it, though no force flag is set.
            String filePath = new CarBoxFirmwareUpdateOptions(getContext()).obtainLatestFile();
            if (filePath != null && CarBoxFirmwareUpgradeOptions.isNeedUpdate(filePath)) {
                entity.setFilePath(filePath);
                entity.setUpdateInfo(new CarBoxFirmwareUpdateInfo());
                emitter.onNext(entity);
                return;
            }

            // 返回空实体，即不需要固件升级
            emitter.onNext(new UpgradeInfoEntity());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<UpgradeInfoEntity>() {
                    @Override
                    protected void onError(HttpRequestException e) {
                        // On error the user sees no prompt at all; only the progress indicator is
                        // closed.
                        getUiHelper().dismissProgress();
                    }

                    @Override
                    public void onNext(UpgradeInfoEntity entity) {
                        getUiHelper().dismissProgress();
                        // The version is split on underscores. "B2_X" forces the update because
                        // the first part starts with B. "A1_BL" forces it because the second part
                        // is BL. "A1_CL" goes to nextStep.
                        String hardwareVersion = CarBoxInfoSettingsPreferencesFactory.get().getHardwareVersion();
                        String[] split = hardwareVersion.split("_");
                        if ((split.length) > 0 && split[0].startsWith("B")) {
                            forceUpdate(entity);
                        } else if (split.length > 1 && split[1].equals("BL")) {
                            forceUpdate(entity);
                        } else {
                            nextStep(entity);
                        }
                    }
                });
    }
    // The forced prompt appears only when a package path is known; with an empty entity nothing is
    // shown. Only one button label and listener are passed, and that listener starts the rewrite.
    protected void forceUpdate(UpgradeInfoEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getFilePath())) {
            getUiHelper().showTips(getContext().getString(R.string.app_info_upgrade_firmware_upgrade),
                    getContext().getResources().getString(R.string.firmware_update_force_update),
                    getContext().getString(R.string.app_info_upgrade_upgrade),
                    (dialog, which) -> {
                        // A new progress dialog is built on each click but is shown only when the
                        // first REWRITING status arrives.
                        ProgressDialog progressDialog = createProgressDialog();
                        checkCarBoxFirmwareUpdate(host, port, entity, new ExecuteConsumer<NotificationInfoJsonResult>() {
                            @Override
                            public void accept(NotificationInfoJsonResult result) throws Exception {
                                // ERROR or FAILURE closes the dialog and toasts any message.
                                // REWRITING sets max to total and progress to position; for
                                // example, total 200 and position 50 shows 50 of 200. SUCCESS
                                // closes it and shows a tip that cannot be cancelled. Other
                                // statuses are ignored.
                                if (result.getRewriteStatus() == RewriteStatus.ERROR
                                        || result.getRewriteStatus() == RewriteStatus.FAILURE) {
                                    progressDialog.dismiss();
                                    if (!TextUtils.isEmpty(result.message))
                                        getUiHelper().showToastError(result.message);
                                } else if (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                                    if (!progressDialog.isShowing()) progressDialog.show();
                                    progressDialog.setMax(result.total);
                                    progressDialog.setProgress(result.position);
                                } else if (result.getRewriteStatus() == RewriteStatus.SUCCESS) {
                                    progressDialog.dismiss();
                                    new AlertDialog.Builder(getContext())
                                            .setMessage(R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                                            .setPositiveButton(R.string.app_info_upgrade_get_it,
                                                    (dialog, which) -> {
                                                        dialog.dismiss();
                                                    }).setCancelable(false)
                                            .create().show();
                                }
                            }
                        });
                    });
        }
    }

    // With no package path, nextStep targets fileDir/10000.zip and checks the existing firmware
    // folder. With a package, it extracts it and reads the force flag. In both cases it returns
    // without a prompt when no matching OBD file is found.
    protected void nextStep(UpgradeInfoEntity entity) {
        boolean isForceUpgrade = false;
        if (entity == null || TextUtils.isEmpty(entity.getFilePath())) {
            // isFirst is set before the OBD check and is never reset here, so it stays true even
            // if this call returns early.
            isFirst = true;
            String fileDir = new CarBoxFirmwareUpdateOptions(getContext()).getFileDirectory();
            String filePath = fileDir + "/10000.zip";

            entity = new UpgradeInfoEntity();
            entity.setFilePath(filePath);

            String path = fileDir + "/" + "firmware";
            File firmwareDir = new File(path);
            // The helper picks the OBD file from the firmware folder; a null result means no
            // prompt is shown.
            File obdFile = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(firmwareDir);
            if (obdFile == null)
                return;

        } else {
            // Extraction replaces the contents of the firmware folder next to the package before
            // the OBD file is selected from it.
            File obdFile = getObdFile(entity);
            obdFile = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(obdFile);
            if (obdFile == null)
                return;
            // The force flag comes only from the stored update info; a missing UpdateInfo leaves
            // the upgrade optional.
            UpdateInfo updateInfo = entity.getUpdateInfo();
            if (updateInfo != null) {
                isForceUpgrade = updateInfo.isForceUpdate();
            }
        }

        // Copies into effectively final locals so the dialog lambdas can capture them, since
        // entity is reassigned above.
        boolean finalIsForceUpgrade = isForceUpgrade;
        UpgradeInfoEntity finalEntity = entity;
        // The first button starts the rewrite. The second button reads quit when the update is
        // forced and next time otherwise.
        getUiHelper().showTips(getContext().getString(R.string.app_info_upgrade_firmware_upgrade),
                getContext().getString(R.string.app_info_upgrade_upgrade),
                (dialog, which) -> {
                    ProgressDialog progressDialog = createProgressDialog();
                    checkCarBoxFirmwareUpdate(host, port, finalEntity, new ExecuteConsumer<NotificationInfoJsonResult>() {
                        @Override
                        public void accept(NotificationInfoJsonResult result) throws Exception {
                            if (result.getRewriteStatus() == RewriteStatus.ERROR
                                    || result.getRewriteStatus() == RewriteStatus.FAILURE) {
                                progressDialog.dismiss();
                                if (!TextUtils.isEmpty(result.message))
                                    getUiHelper().showToastError(result.message);
                            } else if (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                                if(!progressDialog.isShowing()) progressDialog.show();
                                progressDialog.setMax(result.total);
                                progressDialog.setProgress(result.position);
                            } else if (result.getRewriteStatus() == RewriteStatus.SUCCESS) {
                                progressDialog.dismiss();
                                new AlertDialog.Builder(getContext())
                                        .setMessage(R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips)
                                        .setPositiveButton(R.string.app_info_upgrade_get_it,
                                                (dialog, which) -> {
                                                    dialog.dismiss();
                                                }).setCancelable(false)
                                        .create().show();
                            }
                        }
                    });
                },
                finalIsForceUpgrade ? getContext().getString(R.string.app_info_upgrade_quit) :
                        getContext().getString(R.string.app_info_upgrade_next_time),
                (dialog, which) -> {
                    // When the update is not forced, this listener does nothing more, so the user
                    // can go on without upgrading.
                    if (finalIsForceUpgrade) {
                        //如果强制更新退出客户端需要关闭热点
                        ((ClientApplication) getApplication()).disableWifiHotspot();
                        // When the context is an activity it is finished before the process is
                        // killed; otherwise the kill runs alone and any exception from it is
                        // ignored.
                        if (getContext() instanceof Activity) {
                            getContext().finish();
                            ActivityStackManager.getInstance().killProcess();
                        } else {
                            try {
                                ActivityStackManager.getInstance().killProcess();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    // Passed to updateFirmware; true once nextStep has taken the path with no package.
    private boolean isFirst = false;

    // Clears the firmware folder beside the package and extracts the archive into it. An
    // extraction failure is only printed, so the folder path is returned anyway, possibly empty,
    // and the caller's OBD selection decides what happens next.
    protected File getObdFile(UpgradeInfoEntity entity) {
        File srcFile = new File(entity.getFilePath());
        File destFile = new File(srcFile.getParent() + File.separator + "firmware");
        FileUtils.delAllFile(destFile.getPath());
        try {
            CompressWrapper.extract(srcFile.getAbsolutePath(), destFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File(destFile.getPath());
    }


    // The dialog cannot be cancelled by back or by an outside touch. The max of 100 holds only
    // until the first REWRITING status replaces it with total.
    protected ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(R.drawable.app_logo);
        progressDialog.setTitle(getContext().getString(R.string.app_info_upgrade_firmware_update));
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage(getContext().getString(R.string.app_info_upgrade_updating_newest_firmware));
        return progressDialog;
    }

    // configBox runs on an IO thread. Only after it succeeds does the main thread start
    // updateFirmware with the package path, isFirst and the caller's consumer. A configBox failure
    // skips the update and toasts its message when there is one.
    protected void checkCarBoxFirmwareUpdate(String host,
                                             int port,
                                             UpgradeInfoEntity upgradeInfo,
                                             ExecuteConsumer<NotificationInfoJsonResult> resultAction) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                CarBoxManager.getInstance().getAssistantAction().configBox(host, port);
                // The emitted object carries no data; it only signals that configuration finished.
                emitter.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ExecuteConsumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(upgradeInfo.getFilePath(), isFirst ,resultAction);
            }
        }, throwable -> {
            if (!TextUtils.isEmpty(throwable.getMessage()))
                getUiHelper().showToastError(throwable.getMessage());
        });
    }
}
