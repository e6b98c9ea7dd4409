/*
 * Drives the Wi-Fi connection screen: reads and enables Wi-Fi, lists nearby networks and joins
 * one, passing each result to the view. While the presenter exists, a 500 ms timer checks the
 * current connection and posts it, or null, on ClientEvent.wifiConnectionInfo. Each public call
 * starts a task registered in onCreateTask by enum ordinal, and most tasks call the model built in
 * onCreate. scanConnectionList keeps a single repeating subscription in
 * mScanConnectionListDisposable, which triggers the scan task on every tick. onDropView removes
 * that subscription and the scan error handler may remove it too, so scanning has to be restarted
 * by calling scanConnectionList again.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.net.wifi.WifiInfo;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxWifiConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultCarBoxWifiConnectModelImpl;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DefaultCarBoxWifiConnectPresenterImpl
        extends BasePresenter<IDefaultCarBoxWifiConnectFunction.View>
        implements IDefaultCarBoxWifiConnectFunction.Presenter {

    /**
     * Created in onCreate; the task factories and destroy() assume it is set.
     */
    private IDefaultCarBoxWifiConnectFunction.Model mModel;
    /**
     * Holds the only active scan loop; null when no loop is running.
     */
    private Disposable mScanConnectionListDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model must exist before any task factory runs, as each one except the
        // connection-info task calls mModel.
        mModel = new DefaultCarBoxWifiConnectModelImpl(getContext());

        // Poll the current Wi-Fi connection and publish it, or null when not connected
        this.add(Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {

                    // A new helper is created on every tick, and the result is posted whether or
                    // not a view is attached.
                    WifiHelper helper = new WifiHelper(getContext());

                    if (helper.isWifiEnabled()) {

                        WifiInfo wifiInfo = helper.getConnectionInfo();

                        // getIpAddress() returns the address as an int, which is converted to
                        // dotted text so isIpAddress can test it.
                        String currentIp = NetworkUtils.intToInetAddress(wifiInfo.getIpAddress()).getHostAddress();

                        // The connection is only published when the address text passes
                        // isIpAddress; otherwise subscribers get null, the same as when Wi-Fi is
                        // off.
                        if (NetworkUtils.isIpAddress(currentIp)) {
                            ClientEvent.wifiConnectionInfo().post(wifiInfo);
                        } else {
                            ClientEvent.wifiConnectionInfo().post((WifiInfo) null);
                        }
                    } else {
                        ClientEvent.wifiConnectionInfo().post((WifiInfo) null);
                    }
                })
        );
    }

    @Override
    protected void onDropView() {
        super.onDropView();
        // Stops periodic scanning when the view detaches; clearing the field lets
        // scanConnectionList start a new loop cleanly.
        if (mScanConnectionListDisposable != null) {
            this.remove(mScanConnectionListDisposable);
            mScanConnectionListDisposable = null;
        }
    }

    @Override
    public void destroy() {
        ((DefaultCarBoxWifiConnectModelImpl) this.mModel).destroy();
        // The model is destroyed before the base presenter's own teardown runs.
        super.destroy();
    }

    @Override
    protected void onCreateTask() {
        // Each task is keyed by its ordinal; start() in the public methods must pass the matching
        // ordinal.
        restartableFirst(TaskEnums.UPDATE_STATE.ordinal(), new UpdateWifiStateTaskExecutor());
        restartableFirst(TaskEnums.OPEN_WIFI.ordinal(), new OpenWifiTaskExecutor());
        restartableFirst(TaskEnums.GET_CONNECTION_INFO.ordinal(), new GetConnectionInfoTaskExecutor());
        restartableFirst(TaskEnums.SCAN_CONNECTION_LIST.ordinal(), new ScanConnectionListTaskExecutor());
        restartableFirst(TaskEnums.CONNECT_WIFI.ordinal(), new ConnectWifiTaskExecutor());
    }

    @Override
    public void updateState() {
        start(TaskEnums.UPDATE_STATE.ordinal());
    }

    @Override
    public void openWifi() {
        start(TaskEnums.OPEN_WIFI.ordinal());
    }

    @Override
    public void getConnectionInfo() {
        start(TaskEnums.GET_CONNECTION_INFO.ordinal());
    }

    @Override
    public void scanConnectionList() {
        // Removing the earlier loop first keeps repeated calls, for example after each connect,
        // from stacking extra scan timers.
        if (mScanConnectionListDisposable != null) {
            this.remove(mScanConnectionListDisposable);
        }
        // Every tick re-runs the SCAN_CONNECTION_LIST task, so the view's list refreshes until the
        // subscription is removed.
        mScanConnectionListDisposable = ObservableHelper
                .interval(100L, 5000L)
                .subscribe((time) -> start(TaskEnums.SCAN_CONNECTION_LIST.ordinal()));
        // Registered with the presenter so it is disposed along with the presenter's other
        // subscriptions.
        this.add(mScanConnectionListDisposable);
    }

    @Override
    public void connectWifi(String ssidName) {
        start(TaskEnums.CONNECT_WIFI.ordinal(), ssidName);
    }

    @Override
    public void connectCarBox() {
    }

    private class UpdateWifiStateTaskExecutor extends TaskExecutor<WifiState> {
        @Override
        public Factory<Observable<WifiState>> createFactory() {
            // Both state tasks emit a WifiState and share the same view callback.
            return (param) -> mModel.getWifiState();
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, WifiState> createNext() {
            return IDefaultCarBoxWifiConnectFunction.View::onShowWifiState;
        }
    }

    private class OpenWifiTaskExecutor extends TaskExecutor<WifiState> {
        @Override
        public Factory<Observable<WifiState>> createFactory() {
            return (param) -> mModel.openWifi();
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, WifiState> createNext() {
            return  IDefaultCarBoxWifiConnectFunction.View::onShowWifiState;
        }
    }

    private class GetConnectionInfoTaskExecutor extends TaskExecutor<WifiInfo> {
        @Override
        public Factory<Observable<WifiInfo>> createFactory() {
            // Reads the connection on subscription through a new helper; it does not go through
            // the model.
            return (param) -> Observable.fromCallable(() -> new WifiHelper(getContext()).getConnectionInfo());
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, WifiInfo> createNext() {
            return IDefaultCarBoxWifiConnectFunction.View::onShowConnectionInfo;
        }
    }

    private class ScanConnectionListTaskExecutor extends TaskExecutor<List<WifiResultInfoEntity>> {
        @Override
        public Factory<Observable<List<WifiResultInfoEntity>>> createFactory() {
            // Every scan tick calls the model again; errors go to createError instead of the view.
            return (param) -> mModel.getWifiScanResults();
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, List<WifiResultInfoEntity>> createNext() {
            return IDefaultCarBoxWifiConnectFunction.View::onShowWifiScanResults;
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, Throwable> createError() {
            return (v, throwable) -> {
                throwable.printStackTrace();
                // Scanning stops only when the permission check fails, since each later tick would
                // fail the same way; other errors leave the loop running.
                if (!PermissionRequestConfigs.checkWiFiScanPermission(getContext())) {
                    if (mScanConnectionListDisposable != null) {
                        remove(mScanConnectionListDisposable);
                    }
                    // Opens the routed page named for location settings.
                    RouterWrapper
                            .newBuilder(getContext())
                            .setRouterName("guide$location_settings")
                            .build()
                            .start();
                }
            };
        }
    }

    private class ConnectWifiTaskExecutor extends TaskExecutor<Boolean> {
        @Override
        public Factory<Observable<Boolean>> createFactory() {
            return (args) -> {
                // String.valueOf turns a null first argument into the text "null", which is then
                // passed to the model as the SSID.
                String ssidName = String.valueOf(args[0]);
                return mModel.connectWifi(ssidName);
            };
        }

        @Override
        public BiConsumer<IDefaultCarBoxWifiConnectFunction.View, Boolean> createNext() {
            return (v, result) -> {
                // Restarting the scan loop refreshes the network list after each connect attempt,
                // whether it succeeded or not, before the result is shown.
                scanConnectionList();
                v.onShowConnectWifiResult(result);
            };
        }
    }

    private class ConnextCarBoxTaskExecutor extends TaskExecutor<Boolean> {
        @Override
        public Factory<Observable<Boolean>> createFactory() {
            return null;
        }
    }
}
