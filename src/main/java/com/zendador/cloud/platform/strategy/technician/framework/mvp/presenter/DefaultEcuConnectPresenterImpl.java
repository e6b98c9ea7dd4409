/*
 * Drives the car-box connection screen. It picks the host and port, checks that the box is
 * reachable, hands the result to the view, and looks for a car-box firmware package that needs
 * installing. config() is the entry point: once the model accepts the connection settings, it
 * starts the data-load task and then the box check. A successful check starts a background
 * firmware search, and its result reaches nextStep on the main thread. nextStep prompts the user
 * and, if they agree, flashes the box while a progress dialog tracks the rewrite. Series selection
 * is a separate task that reduces the selection to one series and returns that series' model keys.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.RewriteStatus;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;
import com.zendador.cloud.platform.sdk.service.api.support.ResponseObserver;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.dao.UpgradeInfoTableDao;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.compress.CompressWrapper;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateInfo;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpdateOptions;
import com.zendador.cloud.platform.strategy.technician.domain.upgrade.CarBoxFirmwareUpgradeOptions;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultEcuConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultEcuConnectModelImpl;
import com.zendador.cloud.platform.strategy.technician.helper.CarBoxFirmwareUpdateHelper;
import com.zendador.sdk.update.UpdateType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Generic over the view type V, so subclasses can bind a more specific view while keeping this
 * task wiring and the firmware prompt.
 */
public abstract class DefaultEcuConnectPresenterImpl <V extends IDefaultEcuConnectFunction.View> extends DefaultPresenter<V, IDefaultEcuConnectFunction.Model, CarBoxDataModel> implements IDefaultEcuConnectFunction.Presenter, IDefaultEcuConnectFunction.UpdateView {
    /**
     * Each constant's ordinal is the task id passed to restartableFirst and start, so reordering
     * or inserting constants changes the ids of every later constant.
     */
    protected enum TaskEnums {
        LOAD_DATA,
        CHECK_CARBOX,
        CONNECT_ECU,
        SELECT_SERIES,
        SELECT_MODEL,
        SELECT_CONFIG,
        SELECT_PROTOCOL,
        CHECK_CARBOX_FIRMWARE_UPDATE
    }

    /**
     * Set to true when nextStep falls back to the firmware directory because no package was found;
     * nothing in this class resets it.
     */
    private boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    protected IDefaultEcuConnectFunction.Model onCreateModel(Context context) {
        return new DefaultEcuConnectModelImpl(context);
    }

    /**
     * Registers the box-check task, which delivers to onCheckStatus and onUpdateDataModel or to
     * onError, and the series task, which delivers a list of model keys to onShowModelList.
     */
    @Override
    protected void onCreateTask() {
        //检测当前盒子是否可用
        restartableFirst(TaskEnums.CHECK_CARBOX.ordinal(),
                args -> Observable.create(new ObservableOnSubscribe<CarBoxDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<CarBoxDataModel> emitter) throws Exception {
                        // The model's check reports through this callback, and the task emits from
                        // inside it, so the task only produces a value once the check has
                        // answered.
                        $model().check(new ExecuteConsumer<CarBoxDataModel>() {
                            @Override
                            public void accept(CarBoxDataModel dataModel) throws Exception {

                                // Points the box assistant at the checked host and port before the
                                // success test, so it is configured even when the check fails.
                                CarBoxManager.getInstance().getAssistantAction().configBox(dataModel.getConnectHost(), dataModel.getConnectPort());

                                // On failure only the data model is emitted, and the firmware
                                // search is skipped.
                                if (!dataModel.isSuccessful()) {
                                    emitter.onNext(dataModel);
                                    return;
                                }

                                //检测固件信息
                                Observable.create(new ObservableOnSubscribe<UpgradeInfoEntity>() {
                                    // The firmware search tries two sources in turn and always
                                    // emits exactly one entity, possibly one without a file path.
                                    @Override
                                    public void subscribe(ObservableEmitter<UpgradeInfoEntity> emitter) throws Exception {
                                        // The latest recorded firmware download is used only if
                                        // its file still exists as a regular file, it carries
                                        // CarBoxFirmwareUpdateInfo, and the upgrade options report
                                        // that an update is needed.
                                        UpgradeInfoEntity latestEntity = UpgradeInfoTableDao.getInstance().queryLatestUpgradeInfo(UpdateType.CarBoxFirmware);
                                        if (latestEntity != null) {
                                            File latestFile = new File(latestEntity.getFilePath());
                                            if (latestFile.exists() && latestFile.isFile()) {
                                                CarBoxFirmwareUpgradeOptions upgradeOptions = new CarBoxFirmwareUpgradeOptions(getContext());
                                                CarBoxFirmwareUpdateInfo updateInfo = latestEntity.getUpdateInfo(CarBoxFirmwareUpdateInfo.class);
                                                if (updateInfo != null && upgradeOptions.isNeedUpdate(latestEntity)) {
                                                    emitter.onNext(latestEntity);
                                                    return;
                                                }
                                            }
                                        }
                                        // Otherwise it falls back to the newest local file the
                                        // update options can find. When nothing qualifies, it
                                        // emits an entity with no path, which nextStep treats as
                                        // the directory fallback.
                                        UpgradeInfoEntity entity = new UpgradeInfoEntity();
                                        CarBoxFirmwareUpdateOptions fileUpgradeOptions = new CarBoxFirmwareUpdateOptions(getContext());
                                        String realFilePath = fileUpgradeOptions.obtainLatestFile();
                                        //非空并且需要更新
                                        if (realFilePath != null && CarBoxFirmwareUpgradeOptions.isNeedUpdate(realFilePath)) {
                                            entity.setFilePath(realFilePath);
                                            entity.setUpdateInfo(new CarBoxFirmwareUpdateInfo());
                                            emitter.onNext(entity);
                                        } else {
                                            emitter.onNext(new UpgradeInfoEntity());
                                        }

                                    }

                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ResponseObserver<UpgradeInfoEntity>() {
                                            @Override
                                            public void onNext(UpgradeInfoEntity entity) {
                                                // The lookup ran on the io scheduler, but this
                                                // callback runs on the main thread, so nextStep can
                                                // open dialogs directly.
                                                nextStep(entity);
                                            }

                                            @Override
                                            protected void onError(HttpRequestException e) {

                                            }
                                        });

                                // Emitted without waiting for the firmware search, so the view
                                // gets the check result while the lookup may still be running.
                                emitter.onNext(dataModel);
                            }
                        });
                    }
                }), (view, dataModel) -> {
                    // The view receives the status first, then the same data model for its own
                    // state.
                    view.onCheckStatus(dataModel);
                    view.onUpdateDataModel(dataModel);
                }, IDefaultView::onError);

        //选择系列
        this.<java.util.List<String>>restartableFirst(TaskEnums.SELECT_SERIES.ordinal(),
                args -> Observable.create(emitter -> {

                    // args[0] must be the series name as a String; any other type fails this cast
                    // inside the task.
                    String serial = (String) args[0];
                    CarBoxDataModel dataModel = $dataModel();

                    // Clearing the map first drops selections from earlier steps, so only the new
                    // series remains selected.
                    dataModel.getSelectedMap().clear();
                    dataModel.getSelectedMap().put("series", serial);

                    // An unknown series produces an empty list rather than an error, so the view
                    // just shows no models.
                    NodeModel nodeModel = dataModel.getSelectNode().getNode(serial);
                    if (nodeModel != null) {
                        emitter.onNext(nodeModel.getKeys());
                    } else {
                        emitter.onNext(new java.util.ArrayList<>());
                    }
                }), IDefaultEcuConnectFunction.View::onShowModelList
        );

    }

    /**
     * The model has to accept the connection settings first; only in its callback does loading
     * start, followed by the box check.
     */
    @Override
    public void config() {
        String connectHost = null;
        Integer connectPort = null;

        // Bluetooth mode uses the saved Bluetooth address with port 1. Any other mode, or an
        // exception while reading the preferences, leaves both values null.
        try {
            CarBoxConnectType connectType = PreferenceSettings.getInstance().obtainEnumInfo(CarBoxConnectType.class);
            if (connectType == CarBoxConnectType.BLUETOOTH) {
                connectHost = CarBoxInfoSettingsPreferencesFactory.get().getBluetoothAddress();
                connectPort = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Host and port fall back to the data model separately, so a non-null value read from the
        // preferences is kept even when the other one falls back.
        if (connectHost == null) {
            connectHost = $dataModel().getConnectHost(getContext());
        }
        if (connectPort == null) {
            connectPort = $dataModel().getConnectPort();
        }

        $model().configConnect(connectHost, connectPort, new ExecuteConsumer<CarBoxDataModel>() {
            @Override
            public void accept(CarBoxDataModel dataModel) throws Exception {
                loadData();
                checkCarBox();
            }
        });
    }

    @Override
    public void loadData() {
        start(TaskEnums.LOAD_DATA.ordinal());
    }

    @Override
    public void checkCarBox() {
        start(TaskEnums.CHECK_CARBOX.ordinal());
    }

    @Override
    public void enableCanResistance1(boolean enableCanResistance) {
        // Only updates the shared data model; no task is started here.
        $dataModel().setEnableCanResistance1(enableCanResistance);
    }

    @Override
    public void enableCanResistance2(boolean enableCanResistance) {
        $dataModel().setEnableCanResistance2(enableCanResistance);
    }

    @Override
    public void connectEcu(DetectionType detectionType) {
        // The detection type becomes the task's first argument.
        start(TaskEnums.CONNECT_ECU.ordinal(), detectionType);
    }

    /**
     * 升级下一步操作，提示升级
     *
     * @param entity
     */
    private void nextStep(UpgradeInfoEntity entity) {
        // Stays false on the fallback branch, so the fallback prompt always offers the next-time
        // label and never closes the activity.
        boolean isForceUpdate = false;
        // Fallback: with no package path, it builds an entity for a fixed archive name in the
        // options' file directory. The prompt appears only if selectRightObdFile finds something
        // usable in that directory's firmware folder.
        if (null == entity || TextUtils.isEmpty(entity.getFilePath())) {
            isFirst = true;
            CarBoxFirmwareUpdateOptions options = new CarBoxFirmwareUpdateOptions(getContext());
            String realReleaseFilePath = options.getFileDirectory();
            //地址为实际文档路径
            String realFilePath = realReleaseFilePath + "/10000.zip";
            entity = new UpgradeInfoEntity();
            entity.setFilePath(realFilePath);
            entity.setUpdateInfo(new CarBoxFirmwareUpdateInfo());

            File file = new File(realReleaseFilePath + "/firmware");
            File realFile = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(file);
            if (realFile == null) {
                return;
            }
        } else {
            // A real package is first extracted beside itself. If selectRightObdFile finds nothing
            // usable in the extracted folder, no prompt is shown.
            File file = getObdFile(entity);
            File realFile = CarBoxFirmwareUpdateHelper.getInstance().selectRightObdFile(file);
            if (realFile == null) {
                return;
            }
            // The force flag comes from the package's update info; missing info counts as not
            // forced.
            isForceUpdate = entity.getUpdateInfo() != null
                    ? entity.getUpdateInfo().isForceUpdate()
                    : false;
        }
        // Effectively final copies, needed because the dialog lambdas below cannot capture entity
        // and isForceUpdate, which are both reassigned above.
        UpgradeInfoEntity upgradeInfoEntity = entity;
        boolean forceUpdate = isForceUpdate;
        getUiHelper().showTips(getContext().getString(R.string.app_info_upgrade_firmware_upgrade),
                entity.getUpdateInfo().getUpdateTips(),
                getContext().getString(R.string.app_info_upgrade_upgrade),
                (dialog, which) -> {
                    // A new progress dialog is created for each confirmation and stays hidden
                    // until the first REWRITING status arrives.
                    final ProgressDialog progressDialog = createProgressDialog();

                    // Points the box at the data model's current host and port again before
                    // flashing the chosen archive.
                    checkCarBoxFirmwareUpdate($dataModel().getConnectHost(), $dataModel().getConnectPort(), upgradeInfoEntity, new ExecuteConsumer<NotificationInfoJsonResult>() {
                        @Override
                        public void accept(NotificationInfoJsonResult result) throws Exception {
                            // ERROR and FAILURE both close the progress dialog, and a toast
                            // appears only when the message is non-empty; other statuses fall
                            // through every branch and are ignored.
                            if (result.getRewriteStatus() == RewriteStatus.ERROR
                                    || result.getRewriteStatus() == RewriteStatus.FAILURE) {
                                //出错
                                progressDialog.dismiss();
                                if (!TextUtils.isEmpty(result.message)) {
                                    getUiHelper().showToastError(result.message);
                                }
                            } else if (result.getRewriteStatus() == RewriteStatus.REWRITING) {
                                //升级中
                                if (!progressDialog.isShowing()) {
                                    progressDialog.show();
                                }
                                // The max is reset from result.total on every update. For example,
                                // position 512 of total 2048 shows the bar a quarter full.
                                progressDialog.setMax(result.total);
                                progressDialog.setProgress(result.position);
                            } else if (result.getRewriteStatus() == RewriteStatus.SUCCESS) {
                                //升级完成
                                progressDialog.dismiss();
                                // Success is reported in a non-cancelable dialog that only its own
                                // button closes.
                                AlertDialog successDialog = new AlertDialog.Builder(getContext())
                                        .setMessage(getContext().getString(R.string.app_info_upgrade_dialog_message_carbox_upgrade_tips))
                                        .setPositiveButton(getContext().getString(R.string.app_info_upgrade_get_it), (dialog1, which1) -> {
                                            dialog1.dismiss();
                                        })
                                        .setCancelable(false)
                                        .create();
                                successDialog.show();
                            }
                        }
                    });

                }, getContext().getString(isForceUpdate ? R.string.app_info_upgrade_quit : R.string.app_info_upgrade_next_time),
                (dialog, which) -> {
                    // Declining a forced update finishes the screen, but only when the context is
                    // an Activity; declining an optional update does nothing further here.
                    if (forceUpdate && getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                });


    }

    /**
     * configBox runs on the io scheduler, then updateFirmware starts on the main thread, and the
     * consumer receives each rewrite status. If configBox throws, nothing is flashed and its
     * message is shown when it is non-empty.
     */
    private void checkCarBoxFirmwareUpdate(String host, int port, UpgradeInfoEntity upgradeInfoEntity, ExecuteConsumer<NotificationInfoJsonResult> consumer) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                CarBoxManager.getInstance().getAssistantAction().configBox(host, port);
                emitter.onNext(new Object());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExecuteConsumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        CarBoxFirmwareUpdateHelper.getInstance().updateFirmware(upgradeInfoEntity.getFilePath(), true, consumer);
                    }
                }, throwable -> {
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        getUiHelper().showToastError(throwable.getMessage());
                    }
                });
    }

    /**
     * Example: /data/fw/pkg.zip is extracted into /data/fw/firmware after FileUtils.delAllFile
     * runs on that folder. Extraction errors are only printed, and the folder is returned anyway,
     * leaving selectRightObdFile to decide whether it holds anything usable.
     */
    private File getObdFile(UpgradeInfoEntity entity) {
        File file = new File(entity.getFilePath());
        //解压文件
        String parentPath = file.getParent();
        String targetPath = parentPath + "/firmware";
        FileUtils.delAllFile(targetPath);
        try {
            CompressWrapper.extract(file.getAbsolutePath(), targetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File(targetPath);
    }

    @Override
    public void onCheckCarBoxFirmwareUpdate(ExecuteConsumer consumer) {

    }


    /**
     * Horizontal, non-cancelable progress dialog whose placeholder 0 to 100 range is replaced by
     * the real total on the first REWRITING update.
     */
    private ProgressDialog createProgressDialog() {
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

}
