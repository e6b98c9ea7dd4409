/*
 * Wraps the system WifiManager to switch Wi-Fi on and off, read scan results and saved networks,
 * and connect to a network by SSID, password and SecurityMode. connectWifi runs on an RxJava io
 * thread: it turns Wi-Fi on, registers WifiConnectReceiver, builds a configuration with
 * createWifiInfo, enables it in addNetwork and then blocks on mCondition. Broadcast receivers run
 * on the main thread; WifiConnectReceiver sets mIsConnected and signals when the supplicant
 * reports COMPLETED for the target network. mLock, mCondition, mIsConnected, mNetworkID and mSSID
 * are the state shared between the waiting thread and the receiver, and results reach the
 * listeners on the main thread.
 */
package com.zendador.cloud.platform.strategy.technician.helper.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.zendador.cloud.platform.strategy.technician.helper.WifiLogger;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 这些代码是关于Android中的WifiHelper类的。这个类帮助我们在Android平台上连接到Wifi网络。
 *
 */
@SuppressLint("MissingPermission")
public class WifiHelper {

    private static final String TAG = "WifiHelper";
    /**
     * Seconds that addNetwork waits for WifiConnectReceiver to signal; if this time passes without
     * a signal, mIsConnected stays false and the attempt reports false.
     */
    private static final int CONNECT_TIMEOUT = 30; //连接wifi超时设定
    // Context对象
    private Context mContext = null;

    // wifi管理对象
    private WifiManager mWifiManager;
    // 网络处理广播
    private WifiStateReceiver mWifiStateReceiver;
    // 网络连接广播
    private WifiConnectReceiver mWifiConnectReceiver;
    // wifi连接状态监听接口
    private WifiStateListener mWifiStateListener;
    // wifi连接状态监听接口
    private WifiConnectListener mWifiConnectListener;
    // wifi 连接 锁
    private Lock mLock;
    /**
     * Bound to mLock; addNetwork awaits on it and WifiConnectReceiver calls signalAll on it once
     * the target network has finished associating.
     */
    private Condition mCondition;
    /**
     * Cleared by addNetwork before each attempt and set true only by WifiConnectReceiver, so its
     * value after the wait is the result of the attempt.
     */
    private boolean mIsConnected = false;
    /**
     * Id of the network being connected; -1 is the failure value of WifiManager.addNetwork and
     * stays -1 if the fallback lookup finds nothing.
     */
    private int mNetworkID = -1;
    /**
     * Quoted SSID taken from the configuration, compared against WifiInfo.getSSID() in
     * WifiConnectReceiver.
     */
    private String mSSID = "";

    /**
     * 构造函数
     *
     * @param context
     */
    public WifiHelper(Context context) {
        this.mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mLock = new ReentrantLock();
        mCondition = mLock.newCondition();
    }

    /**
     * 设置 wifi 连接状态监听接口
     *
     * @param listener
     */
    public void setWifiConnectListener(WifiConnectListener listener) {
        this.mWifiConnectListener = listener;
    }

    /**
     * 设置 wifi 状态监听接口
     *
     * @param listener
     */
    public void setWifiStateListener(WifiStateListener listener) {
        this.mWifiStateListener = listener;
    }

    /**
     * 查询wifi是否打开
     *
     * @return
     */
    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * 关闭wifi
     */
    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * 打开wifi
     */
    public void openWifi() {
        // Uses whichever state listener was stored last, which may be null.
        this.openWifi(mWifiStateListener);
    }

    /**
     * 打开wifi
     *
     * @param listener
     */
    public void openWifi(WifiStateListener listener) {
        this.mWifiStateListener = listener;
        try {
            // 注册网络处理广播
            if (mWifiStateReceiver != null) {
                // Drops the previous state receiver first, so each helper has at most one
                // registered when the new one is added.
                mContext.unregisterReceiver(mWifiStateReceiver);
                mWifiStateReceiver = null;
            }
            mWifiStateReceiver = new WifiStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            mContext.registerReceiver(mWifiStateReceiver, intentFilter);
        } catch (Exception e) {
            // A registration failure is reported to the listener, but Wi-Fi is still switched on
            // below.
            if (mWifiStateListener != null) {
                mWifiStateListener.onWifiError(e);
            }
        }
        // Only asks for Wi-Fi when it is off; the resulting state changes arrive through
        // WifiStateReceiver.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 解除广播注册
     */
    public void unregisterReceiver() {
        // Each receiver is skipped when its field is null, so a second call unregisters nothing.
        if (mWifiStateReceiver != null) {
            mContext.unregisterReceiver(mWifiStateReceiver);
            mWifiStateReceiver = null;
        }
        if (mWifiConnectReceiver != null) {
            mContext.unregisterReceiver(mWifiConnectReceiver);
            mWifiConnectReceiver = null;
        }
    }

    /**
     * 获取连接到的wifi网络
     *
     * @return
     */
    public WifiInfo getConnectionInfo() {
        return mWifiManager.getConnectionInfo();
    }


    /**
     * 获取有效连接的wifi网络
     *
     * @return
     */
    public WifiInfo getValidConnectionInfo() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            // Maps the supplicant state to a DetailedState; only OBTAINING_IPADDR and CONNECTED
            // count as valid, so a scanning or authenticating link returns null.
            NetworkInfo.DetailedState nState = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
            if (nState == NetworkInfo.DetailedState.OBTAINING_IPADDR || nState == NetworkInfo.DetailedState.CONNECTED) {
                return wifiInfo;
            }
        }
        return null;
    }

    /**
     * 查询当前wifi列表中是否包含指定名称的wifi
     *
     * @param SSID
     * @param consumer
     * @return
     */
    public Disposable isAvailableWifi(final String SSID, Consumer<Boolean> consumer, Consumer<Throwable> throwableConsumer) {
        // Checks the last cached scan results without starting a scan, on an io thread, and
        // delivers the answer on the main thread. The match is exact and case-sensitive: "Home"
        // matches "Home" but not "home".
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            boolean isAvailable = false;
            List<ScanResult> scanResultList = mWifiManager.getScanResults();
            for (ScanResult result : scanResultList) {
                if (result.SSID != null && result.SSID.equals(SSID)) {
                    isAvailable = true;
                    break;
                }
            }
            emitter.onNext(isAvailable);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 开始搜索wifi
     */
    public void startScan() {
        mWifiManager.startScan();
    }

    /**
     * 获取附近wifi列表
     *
     * @return
     */
    public List<ScanResult> getScanResults() {
        return mWifiManager.getScanResults();
    }

    /**
     * 获取已配置的wifi
     *
     * @return
     */
    public List<WifiConfiguration> getConfiguredNetworks() {
        return mWifiManager.getConfiguredNetworks();
    }

    /**
     * 连接wifi
     *
     * @param SSID
     * @param password
     */
    public void connectWifi(final String SSID, final String password, final SecurityMode mode) {
        // Uses the stored connect listener; the Disposable from the four-argument overload is not
        // returned.
        this.connectWifi(SSID, password, mode, mWifiConnectListener);
    }


    /**
     * 连接wifi
     *
     * @param SSID
     * @param password
     * @param mode
     */
    public Disposable connectWifi(final String SSID, final String password, final SecurityMode mode, WifiConnectListener listener) {
        this.mWifiConnectListener = listener;
        // The body runs on an io thread and can block there for up to CONNECT_TIMEOUT seconds
        // inside addNetwork, leaving the main thread free to deliver supplicant broadcasts to
        // WifiConnectReceiver.
        return Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // 首先打开wifi
            openWifi();
            // 注册网络连接广播
            mWifiConnectReceiver = new WifiConnectReceiver();
            // The receiver is registered before addNetwork enables the network, so the supplicant
            // events from this attempt reach it while the io thread waits.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            mContext.registerReceiver(mWifiConnectReceiver, intentFilter);
            // 执行连接
            if (addNetwork(SSID, password, mode)) {
                // true only when the receiver confirmed the connection in time; false covers
                // rejected input, a failed enableNetwork or a timeout.
                e.onNext(true);
            } else {
                e.onNext(false);
            }
            // The receiver is unregistered once the wait is over, and the field is cleared even if
            // unregistering throws.
            try {
                if (mWifiConnectReceiver != null) {
                    mContext.unregisterReceiver(mWifiConnectReceiver);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            mWifiConnectReceiver = null;
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Called on the main thread with the boolean emitted above; exceptions from
                    // the body go to onConnectError instead.
                    if (mWifiConnectListener != null) {
                        mWifiConnectListener.onNetworkAdded(result);
                    }
                }, e -> {
                    if (mWifiConnectListener != null) {
                        mWifiConnectListener.onConnectError(e);
                    }
                });
    }

    /**
     * 添加指定wifi的配置信息
     */
    private boolean addNetwork(String SSID, String password, SecurityMode mode) {
        // A null or empty SSID or a null password fails, even for OPEN, so open networks need ""
        // as the password.
        if ((SSID == null) || (password == null) || SSID.equals("")) {
            String errorStr = " addNetwork() ## ssid nullPointer error!";
            Log.e(TAG, errorStr);
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, errorStr);
            return false;
        }
        // A null mode is treated as an open network.
        if (mode == null) {
            mode = SecurityMode.OPEN;
        }
        // Non-open modes need a non-empty password; for example WPA2 with "" returns false without
        // touching WifiManager.
        if ((mode != SecurityMode.OPEN) && ((password == null) || password.equals(""))) {
            String errorStr = " addNetwork() ## password nullPointer error!";
            Log.e(TAG, errorStr);
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, errorStr);
            return false;
        }
        return addNetwork(createWifiInfo(SSID, password, mode));
    }

    private boolean addNetwork(WifiConfiguration wcg) {
        mSSID = wcg.SSID;
        // Returns -1 when the system rejects the configuration.
        mNetworkID = mWifiManager.addNetwork(wcg);

        List<WifiConfiguration> wcgList = getConfiguredNetworks();
        // On API 23 and above, a failed add falls back to the id of an already saved network with
        // the same quoted SSID; otherwise enableNetwork below is called with -1.
        if (mNetworkID == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && wcgList != null) {
            for (WifiConfiguration tmpWCG : wcgList) {
                if (mSSID.equals(tmpWCG.SSID)) {
                    mNetworkID = tmpWCG.networkId;
                    break;
                }
            }
        }

        // The lock is held from before enableNetwork until await, which releases it while waiting.
        // Because the receiver must take the same lock, it cannot set mIsConnected or signal
        // before the wait has begun.
        mLock.lock();

        // Reset so that a success left over from an earlier attempt is not returned.
        mIsConnected = false;
        mWifiManager.disconnect();
        // Passing true disables the other saved networks so the device joins this one; reconnect
        // then restarts association.
        boolean res = mWifiManager.enableNetwork(mNetworkID, true);
        WifiLogger.getInstance().getLogWriter().writeLog(String.format(
                "WifiManager#enableNetwork(%s) = %s", mNetworkID, res));
        mWifiManager.reconnect();

        // When enabling fails, the method unlocks and returns at once without waiting.
        if (!res) {
            mLock.unlock();
            return false;
        }

        try {
            // Returns on a signal, a timeout or an interrupt; its return value is ignored, and
            // mIsConnected alone decides the result.
            mCondition.await(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            WifiLogger.getInstance().getLogWriter().writeLog(String.format(
                    "Condition#await(%s, %s)", CONNECT_TIMEOUT, "TimeUnit.SECONDS"));
        } catch (InterruptedException e) {
            e.printStackTrace();
            WifiLogger.getInstance().getLogWriter().writeLog(e.getLocalizedMessage());

        }
        mLock.unlock();
        return mIsConnected;
    }

    /**
     * 提供一个外部接口，传入要连接的无线网
     *
     * @param SSID 网络ID
     * @param Type 网络加密类型
     * @return
     */
    public WifiConfiguration createWifiInfo(String SSID, String Password, SecurityMode Type) {

        // The password is masked in both logs.
        Log.d(TAG, "SSID = " + SSID + "## Password = ***" + "## Mode = " + Type);
        WifiLogger.getInstance().getLogWriter().writeLog(
                TAG, "SSID = " + SSID + "## Password = ***" + "## Mode = " + Type);

        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();

        // Saved configurations store the SSID in quotes, e.g. MyNet becomes "MyNet" with the quote
        // marks.
        config.SSID = String.format("\"%s\"", SSID);

        // An open network that is already saved is reused as-is; for any other mode the saved
        // entry is removed so the new password takes effect.
        WifiConfiguration tempConfig = this.isExist(SSID);
        if (tempConfig != null) {
            if (Type == SecurityMode.OPEN) {
                return tempConfig;
            }
            mWifiManager.removeNetwork(tempConfig.networkId);
        }

        switch (Type) {
            case OPEN:
                // An open network gets an empty WEP key and no key management bits.
                config.wepKeys[0] = "";
                break;
            case WEP:
                // The WEP key is quoted, which is the ASCII passphrase form.
                config.wepKeys[0] = String.format("\"%s\"", Password);
                config.wepTxKeyIndex = 0;
                config.status = WifiConfiguration.Status.ENABLED;
                break;
            case WPA:
            case WPA2:
                config.hiddenSSID = false;
                // WPA and WPA2 are set up the same way; the passphrase is quoted, e.g. secret123
                // becomes "secret123" with the quote marks.
                config.preSharedKey = String.format("\"%s\"", Password);
                config.status = WifiConfiguration.Status.ENABLED;
                break;
        }
        return config;
    }


    /**
     * 查看以前是否也配置过这个网络
     *
     * @param SSID
     * @return
     */
    public WifiConfiguration isExist(String SSID) {
        // Returns the first saved network whose quoted SSID equals the quoted argument, or null
        // when the list is null or nothing matches.
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs == null) return null;

        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * 狀態改變广播接收者
     */
    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                return;
            }
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // The state is read from WifiManager, not from the intent extras.
            WifiState state = WifiState.parseState(wifiManager.getWifiState());
            Log.d(TAG, "WifiState[state=" + state.getState() + ", desc=" + state.getDesc() + "]");
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, "WifiState[state=" + state.getState() + ", desc=" + state.getDesc() + "]");
            if (mWifiStateListener != null) {
                mWifiStateListener.onWifiStateChanged(state);
            }
            // On Disabled the receiver unregisters itself, so later state changes are not reported
            // until openWifi registers a new one.
            if (state == WifiState.Disabled) {
                try {
                    if (mWifiStateReceiver != null) {
                        mContext.unregisterReceiver(mWifiStateReceiver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mWifiStateReceiver = null;
            }
        }
    }

    /**
     * 网络连接事件监听
     */
    private class WifiConnectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                return;
            }
            // Runs on the main thread and shares mLock with addNetwork, so it waits until
            // addNetwork has entered await.
            mLock.lock();
            WifiInfo info = mWifiManager.getConnectionInfo();

            Log.d(TAG, "WifiInfo[SSID=" + info.getSSID() + ", SupplicantState=" + info.getSupplicantState() + "]");
            WifiLogger.getInstance().getLogWriter().writeLog(TAG, "WifiInfo[SSID=" + info.getSSID() + ", SupplicantState=" + info.getSupplicantState() + "]");
            if (info.getSupplicantState() == SupplicantState.COMPLETED) {
                // Success is a match on either the network id or the quoted SSID. If another
                // network completed instead, the target is enabled again.
                if (info.getNetworkId() == mNetworkID || info.getSSID().equals(mSSID)) {
                    mIsConnected = true;
                    mCondition.signalAll();
                    if (mWifiConnectListener != null) {
                        mWifiConnectListener.onConnected(info.getSSID());
                    }
                } else {
                    mWifiManager.enableNetwork(mNetworkID, true);
                }
            }

            // After a disconnect the target network is re-enabled, which keeps retrying until
            // connectWifi unregisters this receiver.
            if (info.getSupplicantState() == SupplicantState.DISCONNECTED) {
                mWifiManager.enableNetwork(mNetworkID, true);
            }


            mLock.unlock();
        }

    }


    /**
     * Returns the DHCP lease details for the current Wi-Fi connection.
     */
    public DhcpInfo getDhcpInfo() {
        return mWifiManager.getDhcpInfo();
    }

    /**
     * Chooses how createWifiInfo fills the configuration; WPA and WPA2 are handled identically.
     */
    public enum SecurityMode {
        OPEN, WEP, WPA, WPA2
    }

}
