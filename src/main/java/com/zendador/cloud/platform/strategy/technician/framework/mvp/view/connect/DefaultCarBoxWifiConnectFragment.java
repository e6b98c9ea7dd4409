/*
 * Drives a screen for joining the car box's Wi‑Fi. The first lazy display runs initData, which
 * asks for scan permissions, refreshes Wi‑Fi state through the presenter, starts a scan and
 * subscribes to Wi‑Fi state, supplicant state and connection-info events whose handlers update the
 * view holder. The last supplicant state is kept in a field so the connection-info handler can
 * enable the connect button only for a completed association with an accepted SSID. Tapping
 * connect polls the Wi‑Fi IP until it is valid or the retries run out. It then saves the Wi‑Fi
 * connect type and hands off to the hotspot delegate, which forwards the connection in offline
 * mode and opens it otherwise.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.connect;

import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.bridge.SystemPermissionsWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.kit.base.view.LazyFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxWifiConnectFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultCarBoxWifiConnectFragment$ViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultCarBoxWifiConnectPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiHelper;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot.HotSpotManager;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The annotation supplies the presenter type that getPresenter() returns, and the fragment
 * implements the view callbacks declared by the function contract.
 */
@RequiresPresenter(DefaultCarBoxWifiConnectPresenterImpl.class)
public class DefaultCarBoxWifiConnectFragment extends LazyFragment<DefaultCarBoxWifiConnectPresenterImpl>
        implements IDefaultCarBoxWifiConnectFunction.View {

    protected DefaultCarBoxWifiConnectFragment$ViewHolder mViewHolder;

    /**
     * Created lazily by getWirelessHotspotDelegate and null until first needed, which is why
     * onActivityResult checks it.
     */
    protected WirelessHotspotDelegate mWirelessHotspotDelegate;

    protected SystemPermissionsWrapper systemPermissionsWrapper = new SystemPermissionsWrapper(this);
    /**
     * Keeps permission dialogs from stacking: set before each request, kept true on grant and
     * reset to false on denial so a later initData asks again.
     */
    protected boolean isRequestPermissionShowed = false;

    /**
     * Becomes true on the first lazy display, and only then does onResume repeat initData, so a
     * resume before the first display does nothing extra.
     */
    protected boolean hasInitData = false;

    @Override
    protected int onBindLayoutId() {
        return DefaultCarBoxWifiConnectFragment$ViewHolder.LAYOUT_ID;
    }

    /**
     * Joins the network by the SSID of the tapped scan result.
     */
    private void connectWifi(WifiResultInfoEntity item) {
        String ssid = item.getScanResult().SSID;
        getPresenter().connectWifi(ssid);
    }

    @Override
    public void onResume() {
        if (hasInitData) initData();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops this fragment's bus registrations while paused; initData, rerun from onResume,
        // registers its event handlers again.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Stops any running IP poll so its ticks do not reach the view holder or the context after
        // the view is gone.
        if (checkIpDisposable != null) {
            checkIpDisposable.dispose();
            checkIpDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onDisplayLazy() {
        hasInitData = true;
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only forwards when the delegate has already been created; this path never creates it.
        if (mWirelessHotspotDelegate != null) {
            mWirelessHotspotDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    public WirelessHotspotDelegate getWirelessHotspotDelegate() {
        if (mWirelessHotspotDelegate == null) {
            mWirelessHotspotDelegate = new WirelessHotspotDelegate(this);
        }
        return mWirelessHotspotDelegate;
    }

    protected void initData() {
        // Runtime permission requests apply from Android 6.0 (M) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        }
        getPresenter().updateState();
        startScan();
        // Each handler is registered with this fragment as owner, and registration repeats on
        // every initData call, paired with the unregister in onPause.
        ClientEvent.wifiStateChanged().register(this, this::onShowWifiState);
        ClientEvent.wifiSupplicantStateChanged().register(this, this::onShowSupplicantState);
        ClientEvent.wifiConnectionInfo().register(this, this::onShowConnectionInfo);
        // Only a list-scan request for the Wi‑Fi connect type refreshes state and rescans; other
        // connect types are ignored here.
        ClientEvent.supportCarBoxListScan().register(this, carBoxConnectType -> {
            if (carBoxConnectType == CarBoxConnectType.WIFI) {
                getPresenter().updateState();
                startScan();
            }
        });
        getContext().sendBroadcast(new Intent("com.privobex.action.wifi.UPDATE_CONNECTION_INFO"));
    }

    @Override
    public void requestPermission() {
        // 防止多次申请权限
        if (this.isRequestPermissionShowed) {
            return;
        }
        this.isRequestPermissionShowed = true;
        // No rationale is passed, and the listener only updates the guard flag, so a denial simply
        // allows another request on the next initData.
        systemPermissionsWrapper.requestPermissions(null, new SystemPermissionsWrapper.OnPermissionListener() {
            @Override
            public void onGranted(List<String> permissions) {
                DefaultCarBoxWifiConnectFragment.this.isRequestPermissionShowed = true;
            }

            @Override
            public void onDenied(List<String> permissions) {
                DefaultCarBoxWifiConnectFragment.this.isRequestPermissionShowed = false;
            }
        }, PermissionRequestConfigs.WIFI_SCAN_PERMISSIONS);
    }

    @Override
    public void onShowWifiState(WifiState wifiState) {
        // States other than Enabled and Disabled leave the view unchanged.
        if (wifiState == WifiState.Enabled) {
            mViewHolder.enableWifiView();
        } else if (wifiState == WifiState.Disabled) {
            mViewHolder.disableWifiView();
        }
    }

    /**
     * Starts as COMPLETED so connection info that arrives before any supplicant event is judged as
     * a finished association.
     */
    protected SupplicantState mCurrentSupplicantState = SupplicantState.COMPLETED;

    @Override
    public void onShowSupplicantState(SupplicantState supplicantState) {
        mCurrentSupplicantState = supplicantState;
        WifiInfo.getDetailedStateOf(supplicantState);
    }

    @Override
    public void onShowConnectionInfo(WifiInfo wifiInfo) {
        mViewHolder.setConnectionInfo(wifiInfo);
        // The connect button is enabled only for non-null info, a COMPLETED supplicant state and
        // an SSID the delegate accepts; WifiInfo reports the SSID in quotes, so a quoted "Box01"
        // is checked as Box01.
        if (wifiInfo != null && mCurrentSupplicantState == SupplicantState.COMPLETED) {
            String ssid = wifiInfo.getSSID().replace("\"", "");
            if (getWirelessHotspotDelegate().isValidWifi(ssid)) {
                mViewHolder.setEnableConnection(true);
            } else {
                mViewHolder.setEnableConnection(false);
            }
        } else {
            mViewHolder.setEnableConnection(false);
        }
    }

    @Override
    public void onShowWifiScanResults(List<WifiResultInfoEntity> list) {
        mViewHolder.setWifiScanResults(list);
    }

    @Override
    public void onShowConnectWifiResult(boolean result) {
        // Re-enables network selection whatever the result value.
        mViewHolder.setEnableSelectWifi(true);
    }

    private void openWifi() {
        // Any hotspot state other than Disabled triggers a turn-off attempt before Wi‑Fi is
        // opened; a missing permission is only logged, and the open still proceeds.
        if (new WifiApHelper(getContext()).getWifiApState() != WifiApState.Disabled) {
            HotSpotManager hotSpotManager = new HotSpotManager(getContext());
            hotSpotManager.turnOffWifiHotSpot();
            if (!PermissionRequestConfigs.checkWiFiOpenHotspotPermission(getContext())) {
                WifiLogger.getInstance().getLogWriter().writeLog("无法获取关闭热点权限");
            }
        }
        getPresenter().openWifi();
    }

    private void startScan() {
        // Without scan permission, routes to the location-settings guide and skips the scan; the
        // next initData tries again.
        if (!PermissionRequestConfigs.checkWiFiScanPermission(gainActivity())) {
            RouterWrapper.newBuilder(this)
                    .setRouterName("guide$location_settings")
                    .build()
                    .start();
            return;
        }
        getPresenter().scanConnectionList();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Wires the view holder callbacks: connect starts the IP poll, the Wi‑Fi handle opens
        // Wi‑Fi, and a chosen scan item joins its network.
        mViewHolder = ViewHolderProviders.of(this)
                .get(DefaultCarBoxWifiConnectFragment$ViewHolder.class);
        mViewHolder.setConnectCarBoxListener(view -> {
            checkIp();
        });
        mViewHolder.setWifiHandleListener(view -> openWifi());
        mViewHolder.setWifiSelectedConsumer(this::connectWifi);
    }

    private Disposable checkIpDisposable;
    /**
     * Remaining poll ticks, reset to 20 on each checkIp call.
     */
    private int checkIpTimes = 20;

    private void checkIp() {
        getUiHelper().showProgress();
        // Disposes a previous poll so repeated taps never run two polls in parallel.
        if (checkIpDisposable != null) {
            checkIpDisposable.dispose();
        }
        checkIpTimes = 20;
        // Each tick reads the current Wi‑Fi IP on the main thread and decrements the count first,
        // so it goes 19, 18 and so on until the 21st tick drops it to -1. At 500 ms per tick,
        // connectCarBox therefore runs after about ten and a half seconds even without an address,
        // or as soon as a valid address appears.
        checkIpDisposable = ObservableHelper.interval(500, 500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((Long increasing) -> {
                    checkIpTimes--;
                    WifiHelper wifiHelper = new WifiHelper(getContext());
                    WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
                    InetAddress ipAddress = NetworkUtils.intToInetAddress(wifiInfo.getIpAddress());
                    if (NetworkUtils.isIpAddress(
                            ipAddress.getHostAddress()
                    ) || checkIpTimes < 0) {
                        // Disposes before connecting so the poll cannot call connectCarBox twice.
                        if (checkIpDisposable != null) {
                            checkIpDisposable.dispose();
                            checkIpDisposable = null;
                        }
                        connectCarBox();
                    }
                });
    }

    public void connectCarBox() {
        // The Wi‑Fi connect type is saved before the IP check, so it is stored even when no
        // address is found.
        PreferenceSettings.getInstance().saveEnumInfo(CarBoxConnectType.WIFI);
        getUiHelper().dismissProgress();
        WifiHelper wifiHelper = new WifiHelper(getContext());
        WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
        InetAddress ipAddress = NetworkUtils.intToInetAddress(wifiInfo.getIpAddress());
        // Re-checks the address because the poll also ends here on timeout; without a valid IP
        // only a tip is shown and the target info is not saved.
        if (NetworkUtils.isIpAddress(ipAddress.getHostAddress())) {
            PreferenceSettings.getInstance().saveTargetInfo(wifiInfo);
            // Offline connection mode forwards the connection through the delegate; any other mode
            // opens it.
            boolean offlineModeEnable = ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE;
            if (offlineModeEnable) getWirelessHotspotDelegate().forwardConnect();
            else getWirelessHotspotDelegate().open();
        } else {
            getUiHelper().showTips(R.string.wifi_connect_tips_wifi_getting_the_ip_address);
        }
    }

}
