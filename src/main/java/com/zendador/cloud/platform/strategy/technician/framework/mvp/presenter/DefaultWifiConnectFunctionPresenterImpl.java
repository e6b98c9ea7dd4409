/*
 * Drives a Wi-Fi connection screen. It polls the Wi-Fi state, switches the view between enabled
 * and disabled layouts, refreshes scan results while Wi-Fi is on, and runs the multistep switch
 * into wireless hotspot mode. Each piece of work is registered in onCreateTask as a task keyed by
 * a TaskEnums ordinal and triggered through start; model callbacks are wrapped in Observables
 * whose values reach the view through the task's handlers. The status-poll task and the open-Wi-Fi
 * task share currentWifiState, so layout changes and scan polling happen only on state
 * transitions. Attaching a view starts status polling; dropping it resets the state to Unknown and
 * removes both polling subscriptions.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.content.Context;
import android.os.Build;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultWifiConnectFunctionFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultWifiConnectFunctionModelImpl;
import com.zendador.cloud.platform.strategy.technician.helper.IpAddressHelper;
import com.zendador.cloud.platform.strategy.technician.helper.PhoneDeviceInfoHelper;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;
import com.zendador.cloud.platform.strategy.technician.widget.dialog.WirelessHotspotConnectionDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DefaultWifiConnectFunctionPresenterImpl
        extends DefaultPresenter<IDefaultWifiConnectFunctionFunction.View, IDefaultWifiConnectFunctionFunction.Model, WifiInfoDataModel>
        implements IDefaultWifiConnectFunctionFunction.Presenter {

    /**
     * Created on the first call to the matching getter, using the presenter's context, and reused
     * after that.
     */
    private WifiHelper mWifiHelper;
    private WifiApHelper mWifiApHelper;
    private HotSpotManager mHotSpotManager;

    /**
     * Last Wi-Fi state the view was switched to. Each new reading is compared against it, so the
     * layout and scan polling change only when the state really changes. It is reset to Unknown on
     * view drop, so the first poll after a new view attaches always applies a layout.
     */
    private WifiState currentWifiState = WifiState.Unknown;

    /**
     * Handles of the two polling subscriptions, kept so that each one can be removed before it is
     * replaced or when the view is dropped.
     */
    private Disposable mWifiScanResultDisposable;
    private Disposable mWifiStatusDisposable;
    /**
     * Set through registerConnectionListener; it receives true when connectWifi begins and false
     * once the network is added or the attempt fails.
     */
    private ExecuteConsumer<Boolean> mWifiConnectAction;

    @Override
    protected void onTakeView(IDefaultWifiConnectFunctionFunction.View view) {
        // Status polling begins as soon as a view is attached; every tick starts GET_WIFI_STATUS.
        super.onTakeView(view);
        subscribeWifiStatus();
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        this.currentWifiState = WifiState.Unknown;

        // Both subscriptions are removed so that no task keeps being started while no view is
        // attached.
        onRemoveWifiStatus();
        onRemoveUpdateWifiList();
    }

    @Override
    protected void onCreateTask() {
        // The two layout tasks emit a single placeholder true and complete. They only route a
        // layout switch to the view through the task mechanism; the hotspot flow starts
        // SHOW_WIFI_DISABLE_LAYOUT this way.
        this.<Boolean>restartableFirst(
                TaskEnums.SHOW_WIFI_ENABLE_LAYOUT.ordinal(),
                args ->  Observable.create(emitter -> {
                    emitter.onNext(true);
                    emitter.onComplete();
                }),
                (view,result) -> view.showWifiEnableLayout());
        this.<Boolean>restartableFirst(
                TaskEnums.SHOW_WIFI_DISABLE_LAYOUT.ordinal(),
                args ->  Observable.create(emitter -> {
                    emitter.onNext(true);
                    emitter.onComplete();
                }),
                (view,result) -> view.showWifiDisableLayout());
        // Takes one status reading from the model, delivered as a WifiInfoDataModel that carries
        // the WifiState, then completes.
        this.<WifiInfoDataModel>restartableFirst(
                TaskEnums.GET_WIFI_STATUS.ordinal(),
                args -> Observable.create(
                        emitter -> $model().getStatus(wifiState -> {
                            emitter.onNext(wifiState);
                            emitter.onComplete();
                        })
                ),
                (view, model) -> {
                    // For example, if polling reads Enabled twice in a row, the second reading
                    // returns here, so the layout is not re-shown and scan polling is not
                    // restarted.
                    if(currentWifiState == model.getWifiState()){
                        return;
                    }
                    this.currentWifiState = model.getWifiState();
                    // Any state other than Enabled, including Unknown, shows the disabled layout
                    // and stops scan polling.
                    if (this.currentWifiState == WifiState.Enabled) {
                        view.showWifiEnableLayout();
                        subscribeUpdateWifiList();
                    } else {
                        view.showWifiDisableLayout();
                        onRemoveUpdateWifiList();
                    }
                });
        this.<java.util.List<WifiResultInfoEntity>>restartableFirst(
                TaskEnums.LOAD_WIFI_RESULT.ordinal(),
                args -> Observable.create(
                        emitter -> $model().getWifiScanResult(results -> emitter.onNext(results))
                ),
                (view, wifiResultInfoEntities) -> {
                    // The full scan list is shown first, then the entry the data model holds as
                    // the current connection.
                    view.showWifiResultInfoEntities(wifiResultInfoEntities);
                    view.showCurrentWifiResultInfoEntity($dataModel().getWifiResultInfo());
                },
                (view, throwable) -> {
                    // On an error, scan polling stops and the view is asked to request permission.
                    // Polling resumes only when subscribeUpdateWifiList is called again.
                    onRemoveUpdateWifiList();
                    view.requestPermission();
                });
        this.<WifiState>restartableFirst(
                TaskEnums.OPEN_WIFI.ordinal(),
                args -> Observable.create(emitter -> {
                    // While the hotspot is in any state other than Disabled and the hotspot
                    // permission check fails, Disabled is reported without asking the model to
                    // turn Wi-Fi on.
                    if (getWifiApHelper().getWifiApState() != WifiApState.Disabled
                            && !PermissionRequestConfigs.checkWiFiOpenHotspotPermission(getContext())) {
                        emitter.onNext(WifiState.Disabled);
                        return;
                    }
                    // The listener may report several states while Wi-Fi changes; each one is
                    // forwarded. An error ends the stream and triggers the toast handler below.
                    $model().openWifi(new WifiStateListener() {
                        @Override
                        public void onWifiStateChanged(WifiState wifiState) {
                            emitter.onNext(wifiState);
                        }

                        @Override
                        public void onWifiError(Throwable throwable) {
                            emitter.onError(throwable);
                        }
                    });
                }),
                (view, wifiState) -> {
                    // This follows the same transition rule as the status poll. Because both tasks
                    // share currentWifiState, whichever task sees a change first switches the
                    // layout, and the other then sees no change. States other than Enabled and
                    // Disabled skip the switch and are only recorded by the last assignment.
                    switch (wifiState) {
                        case Enabled:
                            if (currentWifiState == WifiState.Enabled) {
                                return;
                            }
                            currentWifiState = WifiState.Enabled;
                            view.showWifiEnableLayout();
                            subscribeUpdateWifiList();
                            break;
                        case Disabled:
                            if (currentWifiState == WifiState.Disabled) {
                                return;
                            }
                            currentWifiState = WifiState.Disabled;
                            view.showWifiDisableLayout();
                            onRemoveUpdateWifiList();
                            break;
                    }
                    currentWifiState = wifiState;
                },
                (view, throwable) -> Toaster.normal(getContext(), this.getContext().getResources().getString(R.string.wifi_connect_tips_wifi_open_error)).show()
        );
        // The step arrives as the first argument passed to start and is cast to Step, so callers
        // must pass a WirelessHotspotConnectionDialog.Step.
        restartableFirst(
                TaskEnums.CHANGE_CONNECT_STEP.ordinal(),
                args -> Observable.just((WirelessHotspotConnectionDialog.Step) args[0]),
                IDefaultWifiConnectFunctionFunction.View::showConnectionStep
        );
        this.<Boolean>restartableFirst(
                TaskEnums.SHOW_HOT_SPOT_OPEN_TIPS.ordinal(),
                args -> Observable.just(true),
                (view, result) -> view.showHotSpotOpenTips()
        );
        // The steps run in this order: START_INIT, the model changes mode, START_OPEN_WIFI_AP,
        // then after a timer the hotspot is opened, START_WAIT_CONNECT, a scan for a client,
        // START_FINISH, and finally true is emitted. Every failure callback turns its description
        // into a Throwable message, which the error handler shows.
        this.<Boolean>restartableFirst(
                TaskEnums.CHANGE_TO_WIRELESS_HOTSPOT_MODE.ordinal(),
                args -> Observable.create(emitter -> {
                    start(TaskEnums.CHANGE_CONNECT_STEP.ordinal(), WirelessHotspotConnectionDialog.Step.START_INIT);
                    $model().changeToWirelessHotspotMode(
                            connected -> {
                                start(TaskEnums.CHANGE_CONNECT_STEP.ordinal(), WirelessHotspotConnectionDialog.Step.START_OPEN_WIFI_AP);
                                // The hotspot is opened only after ObservableHelper's default
                                // timer fires, with the result observed on the main thread.
                                ObservableHelper.timer()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(next -> {
                                            $model().openWirelessHotspotMode(
                                                    status -> {
                                                        // If Wi-Fi reads as off at this point, the disabled
                                                        // layout is shown directly. currentWifiState is left
                                                        // unchanged, so the next status poll still decides
                                                        // whether a transition has happened.
                                                        if (!getWifiHelper().isWifiEnabled()) {
                                                            start(TaskEnums.SHOW_WIFI_DISABLE_LAYOUT.ordinal());
                                                        }
                                                        start(TaskEnums.CHANGE_CONNECT_STEP.ordinal(), WirelessHotspotConnectionDialog.Step.START_WAIT_CONNECT);
                                                        // A false status below API level 25 (N_MR1), on a
                                                        // device that does not need a manual connection, is
                                                        // reported as an error. Otherwise the user is shown
                                                        // tips for opening the hotspot by hand, and no value
                                                        // is emitted.
                                                        if (status) {
                                                            $model().scanWirelessHotspotClient(
                                                                    address -> {
                                                                        start(TaskEnums.CHANGE_CONNECT_STEP.ordinal(), WirelessHotspotConnectionDialog.Step.START_FINISH);
                                                                        // True is emitted 1500 ms after START_FINISH is
                                                                        // started, so that step is shown before the success
                                                                        // handler dismisses the dialog.
                                                                        ObservableHelper.timer(1500)
                                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                                .subscribeOn(Schedulers.io())
                                                                                .subscribe(next1 -> {
                                                                                    emitter.onNext(true);
                                                                                });
                                                                    },
                                                                    description -> emitter.onError(new Throwable(description))
                                                            );
                                                        } else {
                                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
                                                                    && !PhoneDeviceInfoHelper.getInstance().isNeedManualConnect()) {
                                                                emitter.onError(new Throwable(getContext().getString(R.string.wifi_connect_tips_wifi_ap_open_error)));
                                                            } else {
                                                                start(TaskEnums.SHOW_HOT_SPOT_OPEN_TIPS.ordinal());
                                                            }
                                                        }
                                                    },
                                                    description -> emitter.onError(new Throwable(description))
                                            );
                                        });
                            },
                            description -> emitter.onError(new Throwable(description))
                    );
                }),
                (view, status) -> getUiHelper().runOnUiThread(() -> {
                    if (status) {
                        // On success, the dialog is dismissed, a success toast is shown, and the
                        // view moves on to the connection.
                        view.getConnectionDialog().dismiss();
                        view.getUiHelper().showToastSuccess(R.string.wifi_connect_tips_wifi_connect_success);
                        view.forwardConnect();
                    }
                }),
                (view, throwable) -> getUiHelper().runOnUiThread(() -> {
                    // The message is either the description from whichever step failed or the
                    // hotspot open error string.
                    String message = throwable.getMessage();
                    view.showWirelessHotspotError(message);
                })
        );

        // Each IP check emits its result. True moves on through onForwardConnect; otherwise a tip
        // says the IP address is still being obtained, and a new check needs another connectCarBox
        // call.
        this.<Boolean>restartableFirst(
                TaskEnums.CHECK_IP_ADDRESS.ordinal(),
                args -> Observable.create(emitter -> {
                    IpAddressHelper.checkIpAddress(getContext(),
                            result -> {
                                emitter.onNext(result);
                            });
                }),
                (view, connected) -> {
                    if (connected == Boolean.TRUE) {
                        onForwardConnect(view);
                    } else {
                        view.getUiHelper().showTips(R.string.wifi_connect_tips_wifi_getting_the_ip_address);
                    }
                }
                );

    }

    @Override
    protected IDefaultWifiConnectFunctionFunction.Model onCreateModel(Context context) {
        return new DefaultWifiConnectFunctionModelImpl(context);
    }

    public WifiHelper getWifiHelper() {
        if (mWifiHelper == null) {
            mWifiHelper = new WifiHelper(getContext());
        }
        return mWifiHelper;
    }

    public WifiApHelper getWifiApHelper() {
        if (mWifiApHelper == null) {
            mWifiApHelper = new WifiApHelper(getContext());
        }
        return mWifiApHelper;
    }

    public HotSpotManager getHotSpotManager() {
        if (mHotSpotManager == null) {
            mHotSpotManager = new HotSpotManager(getContext());
        }
        return mHotSpotManager;
    }

    @Override
    public void registerConnectionListener(ExecuteConsumer<Boolean> action) {
        this.mWifiConnectAction = action;
    }

    @Override
    public void subscribeWifiStatus() {
        // The previous subscription is removed first, so repeated calls leave a single polling
        // subscription.
        onRemoveWifiStatus();
        add(mWifiStatusDisposable = ObservableHelper.interval()
                .subscribe(next -> start(TaskEnums.GET_WIFI_STATUS.ordinal())));
    }

    @Override
    public void subscribeUpdateWifiList() {
        onRemoveUpdateWifiList();
        // ObservableHelper.interval gets 100 and 3000 milliseconds; each tick starts
        // LOAD_WIFI_RESULT, which reloads the scan list.
        add(mWifiScanResultDisposable = ObservableHelper.interval(100, 3000, TimeUnit.MILLISECONDS)
                .subscribe(next -> start(TaskEnums.LOAD_WIFI_RESULT.ordinal())));
    }

    @Override
    public void openWifi() {
        start(TaskEnums.OPEN_WIFI.ordinal());
    }

    @Override
    public void connectWifi(WifiResultInfoEntity wifiResultInfoEntity) {
        // The listener is told true before the request. It is told false either when the network
        // is added, at which point scan polling restarts so the list can reflect the new network,
        // or when the attempt fails. onConnected only writes a log line with the SSID appended.
        onConnectionAction(true);
        $model().connectWifi(wifiResultInfoEntity, new WifiConnectListener() {
            @Override
            public void onNetworkAdded(boolean status) {
                onConnectionAction(false);
                subscribeUpdateWifiList();
            }

            @Override
            public void onConnected(String ssid) {
                WifiLogger.getInstance().getLogWriter().writeLog("已连接 WLAN 网络" + ssid);
            }

            @Override
            public void onConnectError(Throwable throwable) {
                onConnectionAction(false);
                Toaster.normal(
                        getContext(),
                        getContext().getResources().getString(R.string.wifi_connect_tips_wifi_connect_error)
                ).show();
            }
        });
    }

    @Override
    public void changeToWirelessHotspotMode() {
        start(TaskEnums.CHANGE_TO_WIRELESS_HOTSPOT_MODE.ordinal());
    }

    @Override
    public void connectCarBox() {
        start(TaskEnums.CHECK_IP_ADDRESS.ordinal());
    }

    public void onRemoveWifiStatus() {
        // Removal happens only if a subscription was created before; calling this before any
        // subscribe does nothing.
        if (mWifiStatusDisposable != null) {
            remove(mWifiStatusDisposable);
        }
    }

    public void onRemoveUpdateWifiList() {
        if (mWifiScanResultDisposable != null) {
            remove(mWifiScanResultDisposable);
        }
    }

    /**
     * Forwards the flag to the registered callback, if any. Exceptions from the callback are
     * caught and printed, so the connect flow goes on regardless.
     */
    protected void onConnectionAction(boolean action) {
        if (mWifiConnectAction != null) {
            try {
                mWifiConnectAction.accept(action);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onForwardConnect(IDefaultWifiConnectFunctionFunction.View view) {
        // Offline mode goes straight to forwardConnect. In other modes the hotspot permission must
        // pass, and when it fails nothing happens. When it passes, either settings tips are shown,
        // if HotSpotManager says its settings screen is needed, or the hotspot mode task starts.
        if ($dataModel().getConnectionMode() == ConnectionMode.OFFLINE_CONNECTION_MODE) {
            view.forwardConnect();
        } else {
            if (PermissionRequestConfigs.checkWiFiOpenHotspotPermission(getContext())) {
                if (getHotSpotManager().isNeedOpenHotSpotSettingsUI()) {
                    view.showHotSpotSettingsTips();
                } else {
                    changeToWirelessHotspotMode();
                }
            }
        }
    }

    /**
     * Each constant's ordinal is the task id, used both when registering in onCreateTask and when
     * calling start, so registration and triggering stay matched by constant name.
     */
    protected enum TaskEnums {
        SHOW_WIFI_DISABLE_LAYOUT,
        SHOW_WIFI_ENABLE_LAYOUT,
        GET_WIFI_STATUS,
        LOAD_WIFI_RESULT,
        OPEN_WIFI,
        CHANGE_CONNECT_STEP,
        SHOW_HOT_SPOT_OPEN_TIPS,
        CHANGE_TO_WIRELESS_HOTSPOT_MODE,
        CHECK_IP_ADDRESS,
    }
}
