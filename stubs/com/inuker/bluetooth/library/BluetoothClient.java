/* Stand-in for the unserved library com.inuker.bluetooth.library: only the members this app calls, written on android.bluetooth. */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bluetooth client on the default adapter. The adapter and its discovery are shared by the whole
 * process, so there is one search at a time across all clients: a new search cancels the running
 * one, and stopSearch on any client stops it. All responses and listeners are called on the main
 * thread.
 */
public class BluetoothClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The running search, touched only on the main thread. */
    private static Search sSearch;

    private final Context mContext;
    private final List<BluetoothStateListener> mStateListeners = new CopyOnWriteArrayList<>();
    private final List<BluetoothBondListener> mBondListeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver mReceiver;

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the adapter to switch on. True means the request was accepted; the state listener hears
     * when the adapter is actually on.
     */
    public boolean openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }

    /**
     * Asks the adapter to switch off. True means the request was accepted.
     */
    public boolean closeBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.disable();
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
            updateReceiver();
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        mStateListeners.remove(listener);
        updateReceiver();
    }

    public void registerBluetoothBondListener(BluetoothBondListener listener) {
        if (listener != null && !mBondListeners.contains(listener)) {
            mBondListeners.add(listener);
            updateReceiver();
        }
    }

    public void unregisterBluetoothBondListener(BluetoothBondListener listener) {
        mBondListeners.remove(listener);
        updateReceiver();
    }

    /**
     * Keeps the system broadcast receiver registered exactly while some listener is registered.
     */
    private synchronized void updateReceiver() {
        boolean needed = !mStateListeners.isEmpty() || !mBondListeners.isEmpty();
        if (needed && mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                            for (BluetoothStateListener listener : mStateListeners) {
                                listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                            }
                        }
                    } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                        if (device != null) {
                            for (BluetoothBondListener listener : mBondListeners) {
                                listener.onBondStateChanged(device.getAddress(), bondState);
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            mContext.registerReceiver(mReceiver, filter);
        } else if (!needed && mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Runs the request's rounds one after another. A search already running is cancelled first.
     * With Bluetooth off or missing the search ends at once with onSearchStopped.
     */
    public void search(SearchRequest request, SearchResponse response) {
        MAIN.post(() -> {
            if (sSearch != null) {
                sSearch.cancel();
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                response.onSearchStopped();
                return;
            }
            sSearch = new Search(mContext, adapter, request.getTasks(), response);
            sSearch.start();
        });
    }

    /**
     * Stops the running search, which then reports onSearchCanceled.
     */
    public void stopSearch() {
        MAIN.post(() -> {
            if (sSearch != null) {
                sSearch.cancel();
            }
        });
    }

    /**
     * Connects over GATT to the device with this address and discovers its services. The response
     * gets REQUEST_SUCCESS with the services, or REQUEST_FAILED when the address is invalid,
     * Bluetooth is off, or the link drops before discovery ends.
     */
    public void connect(String mac, BleConnectResponse response) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            MAIN.post(() -> response.onResponse(Constants.REQUEST_FAILED, null));
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        BluetoothGattCallback callback = new BluetoothGattCallback() {
            private boolean mAnswered;

            private synchronized void answer(int code, BleGattProfile profile) {
                if (!mAnswered) {
                    mAnswered = true;
                    MAIN.post(() -> response.onResponse(code, profile));
                }
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!gatt.discoverServices()) {
                        gatt.close();
                        answer(Constants.REQUEST_FAILED, null);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close();
                    answer(Constants.REQUEST_FAILED, null);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    answer(Constants.REQUEST_SUCCESS, new BleGattProfile(gatt.getServices()));
                } else {
                    gatt.disconnect();
                    gatt.close();
                    answer(Constants.REQUEST_FAILED, null);
                }
            }
        };
        BluetoothGatt gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? device.connectGatt(mContext, false, callback, BluetoothDevice.TRANSPORT_LE)
                : device.connectGatt(mContext, false, callback);
        if (gatt == null) {
            MAIN.post(() -> response.onResponse(Constants.REQUEST_FAILED, null));
        }
    }

    /**
     * One running search: its rounds, the round now scanning, and the platform hooks of that
     * round. Used only on the main thread.
     */
    private static final class Search {
        private final Context mContext;
        private final BluetoothAdapter mAdapter;
        private final List<SearchRequest.Task> mTasks;
        private final SearchResponse mResponse;
        private int mIndex = -1;
        private BroadcastReceiver mClassicReceiver;
        private BluetoothAdapter.LeScanCallback mLeCallback;
        private final Runnable mNextRound = this::nextRound;

        Search(Context context, BluetoothAdapter adapter, List<SearchRequest.Task> tasks, SearchResponse response) {
            mContext = context;
            mAdapter = adapter;
            mTasks = tasks;
            mResponse = response;
        }

        void start() {
            mResponse.onSearchStarted();
            nextRound();
        }

        private void nextRound() {
            stopRound();
            mIndex++;
            if (mIndex >= mTasks.size()) {
                sSearch = null;
                mResponse.onSearchStopped();
                return;
            }
            SearchRequest.Task task = mTasks.get(mIndex);
            if (task.bluetoothLe) {
                mLeCallback = (device, rssi, scanRecord) -> MAIN.post(() -> found(device, rssi));
                mAdapter.startLeScan(mLeCallback);
            } else {
                mClassicReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null) {
                            found(device, intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0));
                        }
                    }
                };
                mContext.registerReceiver(mClassicReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
                mAdapter.startDiscovery();
            }
            MAIN.postDelayed(mNextRound, task.duration);
        }

        private void found(BluetoothDevice device, int rssi) {
            if (sSearch == this) {
                mResponse.onDeviceFounded(new SearchResult(device, rssi));
            }
        }

        private void stopRound() {
            if (mLeCallback != null) {
                mAdapter.stopLeScan(mLeCallback);
                mLeCallback = null;
            }
            if (mClassicReceiver != null) {
                mAdapter.cancelDiscovery();
                mContext.unregisterReceiver(mClassicReceiver);
                mClassicReceiver = null;
            }
        }

        void cancel() {
            MAIN.removeCallbacks(mNextRound);
            stopRound();
            sSearch = null;
            mResponse.onSearchCanceled();
        }
    }
}
