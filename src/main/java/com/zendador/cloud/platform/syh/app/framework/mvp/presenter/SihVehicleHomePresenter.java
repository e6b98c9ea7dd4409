/*
 * Drives the vehicle home screen: choosing a vehicle series and model from a node tree, looking up
 * ECU data by VAN, and connecting the phone to a car box, first as a Wi-Fi client and then through
 * the wireless hotspot. The Wi-Fi path runs openWifi, then isExist, then connectWifi, then the
 * CHECK_WIFI_CONNECT task, then CHECK_IP_ADDRESS, then onForwardConnect, then
 * changeToWirelessHotspotMode, then the CHANGE_TO_WIRELESS_HOTSPOT_MODE task. Each step starts the
 * next from its own callback. The SSID list read in onTakeView is shared by every step, and only
 * its first entry is the target network. The three polling loops keep their Disposable handles in
 * fields so a later step or onDestroy can stop them.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.bridge.SystemPermissionsWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.OneKeyDiagnoseHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.technician.app.ClientApplication;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.helper.IpAddressHelper;
import com.zendador.cloud.platform.strategy.technician.helper.PhoneDeviceInfoHelper;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.widget.dialog.WirelessHotspotConnectionDialog;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.HistoricalVehicleModelEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.QueryVehicleEcuInfoEntity;
import com.zendador.cloud.platform.syh.app.dao.HistoricalVehicleModelTableDao;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihVehicleHomeFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.SihVehicleHomeModelImpl;
import com.zendador.cloud.platform.syh.app.tools.HistoricalVehicleModelUtils;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.app.bean.CurrentVehicleModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Background work is registered in onCreateTask under TaskEnums ordinals and run with start(id,
 * args...), where the args arrive in the factory as flags; the view is reached through the task
 * callbacks or getViewType.
 */
public class SihVehicleHomePresenter
        extends DefaultPresenter<ISihVehicleHomeFunction.View, ISihVehicleHomeFunction.Model, CarBoxDataModel>
        implements ISihVehicleHomeFunction.Presenter {


    private static final int CODE_FOR_LOCATION_PERMISSION = 65282;
    /**
     * Static, so the value is shared by every presenter instance; the CHECK_WIFI_CONNECT callback
     * sets it to Enabled.
     */
    private static WifiState currentWifiState = WifiState.Unknown;
    private SystemPermissionsWrapper systemPermissionsWrapper;
    /**
     * Target SSIDs bound to the logged-in user. The field is null until onTakeView runs, and an
     * empty array if reading the profile failed. Only index 0 is ever used, so openWifi and
     * isExist need at least one entry; intoBox is the method that checks this.
     */
    private String[] wifiNames = null;
    /**
     * Assigned each time connectWifi starts its loop, and disposed by cancelConnectWifi or
     * onDestroy.
     */
    private Disposable disposableConnectWifi;
    /**
     * Assigned by isExist, and disposed by cancelCheckWifi or onDestroy.
     */
    private Disposable disposableCheckWifi;
    /**
     * Assigned only when openWifi has to switch Wi-Fi on first, and disposed by cancelOpenWifi or
     * onDestroy.
     */
    private Disposable disposableOpenWifi;
    /**
     * This field and the two below are created lazily by their getters, once per presenter.
     */
    private WifiApHelper mWifiApHelper;
    private HotSpotManager mHotSpotManager;
    private WifiHelper mWifiHelper;


    @Override
    protected ISihVehicleHomeFunction.Model onCreateModel(Context context) {
        return new SihVehicleHomeModelImpl(context);
    }

    @Override
    protected void onTakeView(ISihVehicleHomeFunction.View viewType) {
        super.onTakeView(viewType);
        // The user controller is looked up by its registered name and cast to
        // RmiUserInfoController.
        RmiUserInfoController rmiUserInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        try {
            // execute() runs synchronously here, so onTakeView blocks until the user data model is
            // returned.
            UserInfoDataModel userInfo = rmiUserInfoController.getDataModel().execute();
            TechnicianUserEntity entity = userInfo.obtainCurrentUserInfo(TechnicianUserEntity.class);
            String info = entity.getWifiName();
            // A comma-separated value is split into names, e.g. "BoxA,BoxB" becomes
            // ["BoxA","BoxB"]; a single name becomes a one-element array.
            if (info.contains(",")) {
                wifiNames = info.split(",");
            } else {
                wifiNames = new String[]{info};
            }
        } catch (Exception e) {
            // Any failure, such as a missing user or a missing Wi-Fi name, leaves an empty array,
            // which intoBox reports as no bound box.
            wifiNames = new String[]{};
        }
    }

    /**
     * The Wi-Fi open, scan and connect polling loops end with the screen.
     */
    @Override
    protected void onDestroy() {
        // Any of these may still be null if its loop never started, hence the null check.
        for (Disposable disposable : new Disposable[]{disposableOpenWifi, disposableCheckWifi, disposableConnectWifi}) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onCreateTask() {
        // LOAD_DATA: the factory emits whatever model loadData delivers, and the callback pushes
        // it to the view.
        restartableFirst(TaskEnums.LOAD_DATA.ordinal(),
                flags -> Observable.create(emitter -> $model().loadData(model -> emitter.onNext(model))),
                (viewType, model) -> {
                    // Stored historical ECU vehicle info, when present, replaces the freshly
                    // loaded model.
                    CarBoxDataModel vehicleEcuInfo = HistoricalVehicleModelUtils.getInstance().queryVehicleEcuInfo();
                    if (null != vehicleEcuInfo) {
                        model = vehicleEcuInfo;
                    }
                    // The first top-level key is selected automatically, e.g. keys ["S1","S2"]
                    // start SELECT_SERIES with "S1", which then fills the model list.
                    List keys = model.getSelectNode().getKeys();
                    if (null != keys && keys.size() > 0) {
                        start(TaskEnums.SELECT_SERIES.ordinal(), keys.get(0));
                    }
                    viewType.onUpdateDataModel(model);
                });

        this.<List<String>>restartableFirst(TaskEnums.SELECT_SERIES.ordinal(),
                flags -> Observable.create(emitter -> {
                    // flags[0] is the series string passed to start by selectSeries, LOAD_DATA or
                    // scanVan.
                    String series = (String) flags[0];
                    $model().selectSeries(series, model -> {
                        // The series is stored on the data model before the lookup, so
                        // SELECT_MODEL can later read it through getSeries.
                        model.setSeries(series);
                        NodeModel node = model.getSelectNode().getNode(series);
                        if (node != null) {
                            emitter.onNext(node.getKeys());
                        } else {
                            // An unknown series emits null, so the view's model list is given null
                            // rather than an empty list.
                            emitter.onNext(null);
                        }
                    });
                }),
                (viewType, list) -> {
                    viewType.onShowModelList(list);
                });

        this.<List<String>>restartableFirst(TaskEnums.SELECT_MODEL.ordinal(),
                flags -> Observable.create(emitter -> {
                    String model = (String) flags[0];
                    $model().selectModel(model, dataModel -> {
                        String series = dataModel.getSeries();
                        dataModel.setModel(model);
                        // The keys are found by walking the tree series node, then model node; a
                        // miss at either level emits null.
                        NodeModel node = dataModel.getSelectNode().getNode(series);
                        if (node != null) {
                            NodeModel modelNode = node.getNode(model);
                            if (modelNode != null) {
                                emitter.onNext(modelNode.getKeys());
                                return;
                            }
                        }
                        emitter.onNext(null);
                    });
                }),
                (viewType, list) -> {

                    // The emitted list is not used here. The callback looks up the history table
                    // by the model just stored on the shared data model.
                    HistoricalVehicleModelEntity entity = new HistoricalVehicleModelTableDao().queryByVehicleModel($dataModel().getModel());
                    // With no view attached it returns before caching, so the ECU models from the
                    // previous selection stay in OneKeyDiagnoseHelper.
                    if (null == viewType) {
                        return;
                    }
                    if (null != entity) {
                        // A history hit caches its ECU models and shows its VAN; a miss clears
                        // both, so values from an earlier model are not reused.
                        cacheEcuModel(HistoricalVehicleModelUtils.getInstance().convert(entity));
                        viewType.setVan(entity.getVanCode());
                        return;
                    } else {
                        cacheEcuModel(null);
                        viewType.setVan(null);
                        return;
                    }
                });


        /**
         * 修改连接步骤
         */
        this.<WirelessHotspotConnectionDialog.Step>restartableFirst(
                TaskEnums.CHANGE_CONNECT_STEP.ordinal(),
                result -> Observable.just((WirelessHotspotConnectionDialog.Step) result[0]),
                (view, o) -> view.showConnectionStep(o));

        /**
         * 显示热点开启的提示
         */
        this.<Boolean>restartableFirst(TaskEnums.SHOW_HOT_SPOT_OPEN_TIPS.ordinal(),
                result -> Observable.just(Boolean.TRUE),
                (view, aBoolean) -> view.showHotSpotOpenTips());

        /**
         * 修改为无线热点模式
         */
        this.<Boolean>restartableFirst(TaskEnums.CHANGE_TO_WIRELESS_HOTSPOT_MODE.ordinal(),
                result -> Observable.create(emitter ->
                        $model().changeToWirelessHotspotMode(b -> {
                                    // The dialog is moved through START_OPEN_WIFI_AP,
                                    // START_WAIT_CONNECT and START_FINISH as each stage is
                                    // reached, after START_INIT set by
                                    // changeToWirelessHotspotMode.
                                    start(TaskEnums.CHANGE_CONNECT_STEP.ordinal(), WirelessHotspotConnectionDialog.Step.START_OPEN_WIFI_AP);
                                    // The delay comes from the helper's default timer; the hotspot
                                    // is opened on the main thread once it fires.
                                    ObservableHelper
                                            .timer()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(o -> {
                                                $model().openWirelessHotspotMode(opened -> {
                                                    start(TaskEnums.CHANGE_CONNECT_STEP.ordinal(), WirelessHotspotConnectionDialog.Step.START_WAIT_CONNECT);
                                                    // Only a successfully opened hotspot goes on to wait
                                                    // for a client to join.
                                                    if (opened) {
                                                        $model().scanWirelessHotspotClient(s -> {
                                                            start(TaskEnums.CHANGE_CONNECT_STEP.ordinal(), WirelessHotspotConnectionDialog.Step.START_FINISH);
                                                            // After a client is found, the START_FINISH step
                                                            // stays on screen for 1500 ms before success is
                                                            // emitted.
                                                            ObservableHelper
                                                                    .timer(1500L)
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribeOn(Schedulers.io())
                                                                    .subscribe(o1 -> {
                                                                        emitter.onNext(Boolean.TRUE);
                                                                    });
                                                        }, s -> {
                                                            // The isDisposed check avoids calling onError on a
                                                            // disposed emitter, which RxJava 2 would route to
                                                            // its global error handler.
                                                            if (!emitter.isDisposed()) {
                                                                emitter.onError(new Throwable(s));
                                                            }
                                                        });
                                                    } else {
                                                        // On API 25 (N_MR1) and above, or on devices flagged
                                                        // for manual connection, a failed open asks the user
                                                        // to open the hotspot by hand. Nothing is emitted in
                                                        // that case, so neither the success nor the error
                                                        // callback runs.
                                                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                                                                || PhoneDeviceInfoHelper.getInstance().isNeedManualConnect()) {
                                                            start(TaskEnums.SHOW_HOT_SPOT_OPEN_TIPS.ordinal());
                                                        } else {
                                                            if (!emitter.isDisposed()) {
                                                                emitter.onError(new Throwable(getContext().getString(R.string.wifi_connect_tips_wifi_ap_open_error)));
                                                            }
                                                        }
                                                    }
                                                }, s -> {
                                                    if (!emitter.isDisposed()) {
                                                        emitter.onError(new Throwable(s));
                                                    }
                                                });
                                            });
                                }
                                , s -> {
                                    if (!emitter.isDisposed()) {
                                        // Failure to switch to hotspot mode is tagged as
                                        // IpThrowable; the error callback retries only this type.
                                        emitter.onError(new IpThrowable());
                                    }
                                }
                        )
                ),
                (viewType, aBoolean) -> {
                    // Success closes the dialog, shows a toast, then lets the view move on to the
                    // connected screen.
                    if (aBoolean && null != viewType) {
                        viewType.getConnectionDialog().dismiss();
                        viewType.getUiHelper().showToastSuccess(R.string.wifi_connect_tips_wifi_connect_success);
                        viewType.forwardConnect();
                    }
                },
                (view, throwable) -> {
                    // Up to three retries, each 2000 ms later. retryTime goes 0→1, 1→2, 2→3; a
                    // fourth IpThrowable, or any other error, falls through to the error message.
                    // changeToWirelessHotspotMode resets the count.
                    if (throwable instanceof IpThrowable && retryTime < 3) {
                        retryTime++;
                        ObservableHelper.timer(2 * 1000L)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(o -> start(TaskEnums.CHANGE_TO_WIRELESS_HOTSPOT_MODE.ordinal()));
                        return;
                    }

                    throwable.getMessage();
                    // Every failure that is not retried ends with the same generic "connect
                    // failed, retry" text.
                    view.showWirelessHotspotError(getContext().getResources().getString(R.string.box_connect_fail_please_retry));

                });
        /**
         * 获取IP地址
         */
        this.<Boolean>restartableFirst(TaskEnums.CHECK_IP_ADDRESS.ordinal(),
                result -> Observable.create(emitter ->
                        IpAddressHelper.checkIpAddress(getContext(), b -> {
                            // The helper's boolean decides between moving on and telling the user
                            // an IP address is still being obtained.
                            emitter.onNext(b);
                        })
                ),
                (view, aBoolean) -> {

                    if (aBoolean == Boolean.TRUE) {
                        onForwardConnect(view);
                    } else {
                        if (null != view) {
                            // The tip is shown only while the activity is in the foreground;
                            // getContext must be an Activity for this cast.
                            if (Utils.isForeground((Activity) getContext())) {
                                view.getUiHelper().showTips(R.string.wifi_connect_tips_wifi_getting_the_ip_address);
                            }
                        }
                    }

                });
        /**
         * 验证 Wi-Fi 连接是否已经连接上目标热点
         */
        this.<List<WifiResultInfoEntity>>restartableFirst(TaskEnums.CHECK_WIFI_CONNECT.ordinal(),
                flags -> Observable.create(emitter -> {
                    // The scan list is only a trigger; the callback checks the current connection
                    // rather than the list.
                    $model().getWifiScanResult(emitter::onNext);
                }),
                (view, result) -> {
                    currentWifiState = WifiState.Enabled;
                    // With no bound SSID there is nothing to compare against, so only a toast is
                    // shown.
                    if (wifiNames.length == 0) {
                        if (null != getUiHelper()) {
                            getUiHelper().showToast(getContext().getResources().getString(R.string.connectbox_no_binding_box));
                        }
                        return;
                    }

                    String wifiName = wifiNames[0];
                    // WifiInfo.getSSID returns the name wrapped in double quotes when it decodes
                    // as UTF-8, so both the plain and the quoted form are accepted, e.g. BoxA or
                    // "BoxA".
                    if (wifiName.equals(getWifiHelper().getConnectionInfo().getSSID()) || ("\"" + wifiName + "\"").equals(getWifiHelper().getConnectionInfo().getSSID())) {
                        // The matched SSID is saved in the car box preferences before IP checking
                        // begins.
                        CarBoxInfoSettingsPreferencesFactory.get().setWifiName(wifiName);
                        connectCarBox();
                    }
                },
                (view, throwable) -> {
                    // On a scan error only the connection dialog is closed; no message is shown.
                    view.getConnectionDialog().dismiss();
                });
    }

    /**
     * 重试次数
     */
    int retryTime = 0;

    /**
     * A null entity clears the cached ECU models instead of leaving the previous vehicle's values.
     */
    private void cacheEcuModel(QueryVehicleEcuInfoEntity ecu) {
        if (ecu == null) {
            OneKeyDiagnoseHelper.getInstance().setEcuModels(null);
        } else {
            OneKeyDiagnoseHelper.getInstance().setEcuModels(ecu.getEcuModel());
        }
    }

    @Override
    public void loadData() {
        start(TaskEnums.LOAD_DATA.ordinal());
    }

    @Override
    public void selectSeries(String series) {
        // The series string reaches the task factory as flags[0].
        start(TaskEnums.SELECT_SERIES.ordinal(), series);
    }

    @Override
    public void selectModel(String model) {
        start(TaskEnums.SELECT_MODEL.ordinal(), model);
    }

    /**
     * The undscan flag skips the VAN lookup. Routing to the car box connect screen happens at once
     * in every case that passes the bound-box check, without waiting for scanVan to answer.
     */
    @Override
    public void intoBox(boolean undscan) {
        if (wifiNames == null || wifiNames.length <= 0) {
            if (Utils.isForeground((Activity) getContext())) {
                getUiHelper().showTips(getContext().getResources().getString(R.string.connectbox_please_binding_box));
            }
            return;
        }

        // The VAN lookup runs only in online connection mode.
        if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.ONLINE_CONNECTION_MODE && !undscan) {
            // Cached ECU models are cleared first, so a failed or empty lookup leaves none rather
            // than stale ones.
            OneKeyDiagnoseHelper.getInstance().setEcuModels(null);
            String strVan = PreferenceSettings.getInstance().obtainTargetInfo(CurrentVehicleModel.class).getVan();
            // The VAN comes from the CurrentVehicleModel stored in preferences. A successful
            // lookup with ECU info sets the ECU models; otherwise the cache stays cleared.
            $model().scanVan(strVan, model -> {
                if (model.isSuccessful()) {
                    QueryVehicleEcuInfoEntity queryVehicleEcuInfoEntity = model.getQueryVehicleEcuInfoEntity();
                    if (null == queryVehicleEcuInfoEntity) {
                        return;
                    }
                    String ecuModel = queryVehicleEcuInfoEntity.getEcuModel();
                    OneKeyDiagnoseHelper.getInstance().setEcuModels(ecuModel);
                }
                return;
            });
        }

        RouterWrapper.newBuilder(getContext())
                .setRouterName("app$carbox_connect")
                .build()
                .start();
    }

    /**
     * Precondition: setSystemPermissionsWrapper must have been called before this method can take
     * the request path.
     */
    @Override
    public void requestPermission() {

        // -- 第一步：请求相关权限，main
        if (PermissionRequestConfigs.checkWiFiScanPermission(getContext())) {
            openWifi();
        } else {
            // When permission was missing and is then granted, openWifi is not called directly.
            // The user must first confirm a dialog, and cancelling it does nothing.
            systemPermissionsWrapper.requestPermissions(null, new SystemPermissionsWrapper.OnPermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    if (Utils.isForeground((Activity) getContext())) {
                        getUiHelper().showTips(getContext().getResources().getString(R.string.check_permission_exist),
                                getContext().getResources().getString(R.string.check_permission_exist_confirm),
                                (dialog, which) -> openWifi(),
                                getContext().getResources().getString(R.string.check_permission_exist_cancel),
                                (dialog, which) -> {
                                });

                    }
                }

                @Override
                public void onDenied(List<String> permissions) {
                    if (Utils.isForeground((Activity) getContext())) {
                        getUiHelper().showTips(getContext().getResources().getString(R.string.connectbox_permission_fail));
                    }
                }
            }, PermissionRequestConfigs.WIFI_SCAN_PERMISSIONS);

        }
    }

    /**
     * Both branches end in isExist and connectWifi for wifiNames[0]. They differ only in whether
     * Wi-Fi must first be switched on and waited for.
     */
    @Override
    public void openWifi() {
        if (getWifiHelper().isWifiEnabled()) { // 第二步：是否开启Wi-Fi连接

            // Without the hotspot permission this returns silently, with no progress or message
            // shown.
            if (!PermissionRequestConfigs.checkWiFiOpenHotspotPermission(getContext())) {
                return;
            }

            // 关闭 Wi-Fi 热点
            ((ClientApplication) StrategyApplication.getInstance()).disableWifiHotspot();

            if (null != getUiHelper()) {
                // The progress text is formatted with the target SSID.
                getUiHelper().showProgress(String.format(getContext().getResources().getString(R.string.connectbox_check_wifi), wifiNames[0]));
            }

            // A false result needs no handling here; isExist has already closed the progress and
            // shown the "network gone" tip.
            isExist(wifiNames[0], aBoolean -> {
                if (aBoolean) {
                    if (null != getUiHelper()) {
                        getUiHelper().showProgress(String.format(getContext().getResources().getString(R.string.connectbox_connect_wifi), wifiNames[0]));
                    }
                    connectWifi(wifiNames[0]);
                }
            });
        } else {

            if (!PermissionRequestConfigs.checkWiFiOpenHotspotPermission(getContext())) {
                return;
            }

            // 关闭 Wi-Fi 热点
            ((ClientApplication) StrategyApplication.getInstance()).disableWifiHotspot();

            getWifiHelper().openWifi();
            if (null != getUiHelper()) {
                getUiHelper().showProgress(getContext().getResources().getString(R.string.connectbox_open_wifi));
            }
            // Each tick checks whether Wi-Fi is on yet; aLong counts ticks from zero.
            disposableOpenWifi = ObservableHelper.interval(100, 500).subscribe(aLong -> {
                // Past 40 ticks the loop is disposed with a timeout toast. The enabled check below
                // still runs on that same tick.
                if (aLong > 40) {
                    cancelOpenWifi();

                    if (null != getUiHelper()) {
                        getUiHelper().dismissProgress();
                        getUiHelper().showToast(getContext().getResources().getString(R.string.connectbox_open_wifi_over_time));
                    }
                }
                // As soon as Wi-Fi reports enabled, polling stops and the same scan-then-connect
                // sequence as the enabled branch runs.
                if (getWifiHelper().isWifiEnabled()) {
                    cancelOpenWifi();

                    if (null != getUiHelper()) {
                        getUiHelper().showProgress(String.format(getContext().getResources().getString(R.string.connectbox_check_wifi), wifiNames[0]));
                    }
                    isExist(wifiNames[0], aBoolean -> {
                        if (aBoolean) {
                            if (null != getUiHelper()) {
                                getUiHelper().showProgress(String.format(getContext().getResources().getString(R.string.connectbox_connect_wifi), wifiNames[0]));
                            }
                            connectWifi(wifiNames[0]);
                        }
                    });
                }
            });
        }
    }

    /**
     * Polls scan results until a network named ssid appears, then reports true. After 20 ticks it
     * reports false once, with a tip if the activity is in the foreground.
     */
    private void isExist(String ssid, ExecuteConsumer<Boolean> consumer) {

        // -- 第三步：检测 Wi-Fi 连接是否存在，main
        disposableCheckWifi = ObservableHelper.interval(100, 1000).subscribe(aLong -> {
            // A new scan is requested on every tick; getScanResults returns the latest results the
            // system has, which may be from an earlier scan.
            getWifiHelper().startScan();
            List<ScanResult> scanResults = getWifiHelper().getScanResults();
            // An empty result is replaced by an empty list, so the loop below just finds no match.
            if (Check.isEmpty(scanResults)) {
                scanResults = new ArrayList<>();
            }
            // The timeout is checked before matching, so on tick 20 both the false callback and a
            // true callback can run if the network appears in that tick.
            if (aLong >= 20) {
                cancelCheckWifi();
                if (null != getUiHelper()) {
                    getUiHelper().dismissProgress();
                    if (Utils.isForeground((Activity) getContext())) {
                        getUiHelper().showTips(String.format(getContext().getResources().getString(R.string.connectbox_wifi_gone), wifiNames[0]));
                    }
                }

                consumer.accept(false);
            }
            // ScanResult.SSID is normally unquoted, but the quoted form is accepted too, matching
            // isConnectWifiSuccess.
            for (int index = 0; index < scanResults.size(); index++) {
                ScanResult result = scanResults.get(index);
                if (
                        (result.SSID).equals(ssid) || (result.SSID).equals("\"" + ssid + "\"")
                ) {
                    cancelCheckWifi();
                    consumer.accept(true);
                    break;
                }
            }
        });
    }

    /**
     * Polls the connection state and retries the connect request until connected, or until the
     * tick count passes 90.
     */
    private void connectWifi(String wifiName) {

        // -- 第四步：执行 Wi-Fi 连接，main
        disposableConnectWifi = ObservableHelper.interval(100, 500).subscribe(aLong -> {
            // Success stops this loop and hands over to CHECK_WIFI_CONNECT.
            if (isConnectWifiSuccess(wifiName)) {
                if (null != getUiHelper()) {
                    getUiHelper().dismissProgress();
                }
                cancelConnectWifi();
                start(TaskEnums.CHECK_WIFI_CONNECT.ordinal());
            } else if (aLong > 90) {
                if (null != getUiHelper()) {
                    getUiHelper().dismissProgress();
                    getUiHelper().showToast(getContext().getResources().getString(R.string.connectbox_connect_wifi_over_time));
                }
                cancelConnectWifi();
            } else if (aLong % 30 == 0) {
                // The log line is formatted with the SSID in both placeholders.
                WifiLogger.getInstance().getLogWriter().writeLog(String.format(getContext().getResources().getString(R.string.connectbox_connect_wifi_key), wifiName, wifiName));
                WifiHelper.SecurityMode securityMode = WifiHelper.SecurityMode.WPA2;
                // A fresh WifiHelper, not the cached one, issues the request with WPA2 and the
                // same name passed for both string arguments.
                new WifiHelper(getContext()).connectWifi(wifiName, wifiName, securityMode);
            }
        });
    }

    /**
     * Connected means the SSID matches in plain or quoted form and a nonzero IPv4 address has been
     * assigned; WifiInfo reports 0 when there is no address.
     */
    private boolean isConnectWifiSuccess(String wifiName) {
        WifiInfo connectionInfo = getWifiHelper().getConnectionInfo();
        if (
                !(((connectionInfo.getSSID()).equals(wifiName)) || ((connectionInfo.getSSID()).equals("\"" + wifiName + "\"")))
        ) {
            return false;
        }
        // Associated but still without an address counts as not yet connected, so polling
        // continues.
        return connectionInfo.getIpAddress() != 0;
    }

    /**
     * This and the two cancel methods below are called only from inside their own loop's callback,
     * after subscribe has stored the handle.
     */
    private void cancelConnectWifi() {
        disposableConnectWifi.dispose();
    }

    private void cancelCheckWifi() {
        disposableCheckWifi.dispose();
    }

    private void cancelOpenWifi() {
        disposableOpenWifi.dispose();
    }

    /**
     * On success, the ECU info is saved to history under this VAN and the screen is rebuilt from
     * it. On failure, the result's status and message are copied into the shared data model for
     * the view.
     */
    @Override
    public void scanVan(String van) {
        getUiHelper().showProgress();

        $model().scanVan(van, result -> {
            if (result.isSuccessful()) {
                QueryVehicleEcuInfoEntity queryVehicleEcuInfoEntity = result.getQueryVehicleEcuInfoEntity();
                // The converted entity is tagged with the scanned VAN before saving, so a later
                // SELECT_MODEL lookup can show it.
                HistoricalVehicleModelEntity entity = HistoricalVehicleModelUtils.getInstance().convert(queryVehicleEcuInfoEntity);
                entity.setVanCode(van);
                HistoricalVehicleModelTableDao dao = new HistoricalVehicleModelTableDao();
                dao.save(entity);

                // The data is read back from history rather than taken from the result, so the
                // view sees the same data LOAD_DATA would.
                CarBoxDataModel vehicleEcuInfo = HistoricalVehicleModelUtils.getInstance().queryVehicleEcuInfo();
                if (null != getViewType()) {
                    getViewType().onUpdateDataModel(vehicleEcuInfo);
                }
                // As in LOAD_DATA, the first series is selected automatically.
                List keys = vehicleEcuInfo.getSelectNode().getKeys();
                if (null != keys && keys.size() > 0) {
                    start(TaskEnums.SELECT_SERIES.ordinal(), keys.get(0));
                }
                if (null != getViewType()) {
                    // selectModel starts SELECT_MODEL, which caches the ECU models and sets the
                    // VAN in the view from the entity just saved.
                    selectModel(entity.getVehicleModel());
                    getViewType().setVehicleMode(entity.getVehicleModel());
                }
                getUiHelper().dismissProgress();
                if (Utils.isForeground((Activity) getContext())) {
                    getUiHelper().showTips(getContext().getResources().getString((R.string.scan_van_success)));
                }
            } else {
                // Clearing the vehicle mode text keeps a previous vehicle's name from remaining
                // after a failed lookup.
                if (getViewType() != null) {
                    getViewType().setVehicleMode("");
                }
                getUiHelper().dismissProgress();
                // The shared data model carries the failure status, message and type to the view.
                $dataModel().setSuccessful(result.isSuccessful());
                $dataModel().setMessage(result.getMessage());
                $dataModel().setMessageType(result.getMessageType());
                if (null != getViewType()) {
                    getViewType().onUpdateDataModel($dataModel());
                }
            }
        });
    }

    @Override
    public void subscribeUpdateWifiList() {
    }

    /**
     * Must be called before requestPermission needs to ask for permissions.
     */
    @Override
    public void setSystemPermissionsWrapper(SystemPermissionsWrapper wrapper) {
        this.systemPermissionsWrapper = wrapper;
    }

    /**
     * Created once on first use with the presenter's context.
     */
    @Override
    public WifiApHelper getWifiApHelper() {
        if (mWifiApHelper == null) {
            mWifiApHelper = new WifiApHelper(getContext());
        }
        return mWifiApHelper;
    }

    /**
     * Offline mode goes straight to connection. Otherwise the hotspot sequence starts only if the
     * hotspot permission is held; without it nothing happens.
     */
    private void onForwardConnect(ISihVehicleHomeFunction.View view) {
        if ($model().getWifiData().getConnectionMode() == ConnectionMode.OFFLINE_CONNECTION_MODE) {
            view.forwardConnect();
        } else {
            if (PermissionRequestConfigs.checkWiFiOpenHotspotPermission(getContext())) {
                if (getHotSpotManager().isNeedOpenHotSpotSettingsUI()) {
                    changeToWirelessHotspotMode();
                } else {
                    changeToWirelessHotspotMode();
                }
            }
        }
    }

    /**
     * Connects to a network the user chose from a list, through the model. Success rejoins the
     * main path at CHECK_WIFI_CONNECT.
     */
    @Override
    public void connectWifi(WifiResultInfoEntity item) {

        $model().connectWifi(item, new WifiConnectListener() {
            @Override
            public void onNetworkAdded(boolean isAdded) {
                // A network that could not be added closes the dialog and shows an error toast; no
                // further step runs.
                if (!isAdded) {
                    if (null != getViewType()) {
                        getViewType().getConnectionDialog().dismiss();
                    }
                    if (null != getUiHelper()) {
                        getUiHelper().showToastError(getContext().getResources().getString(R.string.connectbox_connect_wifi_fail));
                    }
                }
            }

            @Override
            public void onConnected(String successMsg) {
                WifiLogger.getInstance().getLogWriter().writeLog("已连接 WLAN 网络" + successMsg);
                // The connected callback hands over to the same check used after
                // connectWifi(String) succeeds.
                start(TaskEnums.CHECK_WIFI_CONNECT.ordinal());
            }

            @Override
            public void onConnectError(Throwable throwable) {
                Toaster.normal(getContext(), getContext().getResources().getString(R.string.wifi_connect_tips_wifi_connect_error)).show();
            }
        });
    }

    /**
     * Cached helper used by all connection checks; connectWifi(String) creates its own separate
     * instance for the connect request.
     */
    public WifiHelper getWifiHelper() {
        if (mWifiHelper == null) {
            mWifiHelper = new WifiHelper(getContext());
        }
        return mWifiHelper;
    }

    @Override
    public HotSpotManager getHotSpotManager() {
        if (mHotSpotManager == null) {
            mHotSpotManager = new HotSpotManager(getContext());
        }
        return mHotSpotManager;
    }

    /**
     * Starts a fresh hotspot attempt: the dialog shows START_INIT, retries reset to zero, and the
     * task runs after 5000 ms.
     */
    @Override
    public void changeToWirelessHotspotMode() {
        start(TaskEnums.CHANGE_CONNECT_STEP.ordinal(), WirelessHotspotConnectionDialog.Step.START_INIT);
        // The reset is needed so that retries left over from an earlier attempt do not use up this
        // attempt's three retries.
        retryTime = 0;

        ObservableHelper
                .timer(5 * 1000L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        o -> start(TaskEnums.CHANGE_TO_WIRELESS_HOTSPOT_MODE.ordinal())
                );
    }

    /**
     * The car box step begins by making sure an IP address is available.
     */
    private void connectCarBox() {
        start(TaskEnums.CHECK_IP_ADDRESS.ordinal());
    }

    //<editor-fold desc="Tasks">
    public enum TaskEnums {
        /**
         * Each constant's ordinal is the id that both restartableFirst and start use, so every
         * constant maps to the task registered with it in onCreateTask.
         */
        LOAD_DATA,
        SELECT_SERIES,//选择系列
        SELECT_MODEL,//选择车型
        CHANGE_CONNECT_STEP,
        SHOW_HOT_SPOT_OPEN_TIPS,
        CHANGE_TO_WIRELESS_HOTSPOT_MODE,
        CHECK_IP_ADDRESS,
        CHECK_WIFI_CONNECT;
    }
    //</editor-fold>

    class IpThrowable extends Throwable {

    }

}
