/*
 * Wraps a BluetoothClient to switch Bluetooth on and off, search for car boxes, bond with a
 * device, and configure a box over Bluetooth. Between registerBluetoothListener and
 * unregisterBluetoothListener, adapter state and bond changes are posted to ClientEvent buses.
 * search collects matching devices in mDataModel and removes duplicates through mSearchResultSet.
 * It posts the growing list after each new device and hands it to the callback when the search
 * ends. connectBluetoothDevice saves the device in preferences, then runs three box commands in
 * order on an io thread, stops at the first failure, and delivers a single Boolean on the main
 * thread.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.model;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxAssistantAction;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.BaseModel;
import com.zendador.cloud.platform.strategy.technician.domain.CarBoxInfoSettingsPreferencesFactory;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.BluetoothInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultCarBoxBluetoothConnectFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultCarBoxBluetoothConnectModelImpl extends BaseModel implements IDefaultCarBoxBluetoothConnectFunction.Model {
    /**
     * Holds the list of accepted search results and provides the verifyName filter used during a
     * search.
     */
    protected final BluetoothInfoDataModel mDataModel = new BluetoothInfoDataModel();

    private BluetoothClient mBluetoothClient;
    /**
     * Holds the addresses already added to the result list. It is cleared together with that list,
     * and only when a search starts with enableInitArea.
     */
    private Set<String> mSearchResultSet = new HashSet<>();

    private BluetoothStateListener mBluetoothStateListener;
    private BluetoothBondListener mBluetoothBondListener;

    public DefaultCarBoxBluetoothConnectModelImpl(Context context) {
        super(context);
        mBluetoothClient = new BluetoothClient(context);
    }

    @Override
    public void registerBluetoothListener() {
        // Both listeners are kept in fields so that unregisterBluetoothListener can pass the same
        // instances back to the client.
        mBluetoothClient.registerBluetoothStateListener(mBluetoothStateListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                ClientEvent.bluetoothStateChanged().post(openOrClosed);
            }
        });
        mBluetoothClient.registerBluetoothBondListener(mBluetoothBondListener = new BluetoothBondListener() {
            @Override
            public void onBondStateChanged(String mac, int bondState) {
                ClientEvent.bluetoothBondStateChanged().post(new Pair<>(mac, bondState));
            }
        });
    }

    @Override
    public void unregisterBluetoothListener() {
        mBluetoothClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        mBluetoothClient.unregisterBluetoothBondListener(mBluetoothBondListener);
    }

    @Override
    public Observable<Boolean> openBluetooth() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Emits true at once when Bluetooth is already on; otherwise it emits the result
                // of the client's open request. No scheduler is set, so this runs on the
                // subscribing thread.
                if (mBluetoothClient.isBluetoothOpened()) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(mBluetoothClient.openBluetooth());
                }
            }
        });
    }

    @Override
    public Observable<Boolean> closeBluetooth() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Mirrors openBluetooth: an adapter that is already off counts as a successful
                // close.
                if (mBluetoothClient.isBluetoothOpened()) {
                    emitter.onNext(mBluetoothClient.closeBluetooth());
                } else {
                    emitter.onNext(true);
                }
            }
        });
    }

    @Override
    public void search(boolean enableInitArea, ExecuteConsumer<List<SearchResult>> onSearchCompleteCallback) {
        // With enableInitArea the search starts from an empty list. Without it, new devices are
        // added to the results of earlier searches.
        if (enableInitArea) {
            mDataModel.getBluetoothResultInfos().clear();
            mSearchResultSet.clear();
        }

        // When Bluetooth is off, the callback receives the current list right away and no search
        // runs. Right after an init call, that list is empty.
        if (!mBluetoothClient.isBluetoothOpened()) {
            try {
                onSearchCompleteCallback.accept(mDataModel.getBluetoothResultInfos());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        SearchRequest.Builder builder = new SearchRequest.Builder();
        // Both device types are searched for 10000 ms per round: one round for the initial search,
        // and 18 rounds for a follow-up search.
        if (enableInitArea) {
            builder.searchBluetoothLeDevice(10000, 1);
            builder.searchBluetoothClassicDevice(10000, 1);
        } else {
            builder.searchBluetoothLeDevice(10000, 18);
            builder.searchBluetoothClassicDevice(10000, 18);
        }

        SearchRequest request = builder.build();
        mBluetoothClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                boolean isFind = false;
                String name = device.getName();
                String address = device.getAddress();
                // A device is kept when either its name or its address passes the data model's
                // name check.
                isFind = mDataModel.verifyName(name) || mDataModel.verifyName(address);
                if (isFind) {

                    //添加设备时，去除重复
                    if (mSearchResultSet.contains(address)) {
                        return;
                    }
                    // The address is recorded before the device is added. For example, a box found
                    // in both the LE round and the classic round appears only once.
                    mSearchResultSet.add(address);
                    mDataModel.getBluetoothResultInfos().add(device);
                    // The whole accumulated list is posted after each new match, not just the new
                    // device.
                    ClientEvent.bluetoothSearchResult().post(mDataModel.getBluetoothResultInfos());
                }
            }

            @Override
            public void onSearchStopped() {
                // A stopped search and a cancelled search both report the accumulated list, so the
                // caller gets one completion callback in either case.
                try {
                    onSearchCompleteCallback.accept(mDataModel.getBluetoothResultInfos());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSearchCanceled() {
                try {
                    onSearchCompleteCallback.accept(mDataModel.getBluetoothResultInfos());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> bondBluetoothDevice(BluetoothDevice device) {
        mBluetoothClient.connect("", new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {

            }
        });
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // BluetoothDevice.createBond is public API only from KITKAT on. Below that, the
                // stream reports false without trying.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    emitter.onNext(device.createBond());
                } else {
                    emitter.onNext(false);
                }
            }
        });
    }

    @Override
    public Observable<Boolean> connectBluetoothDevice(BluetoothDevice device) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The device name and address are stored before any box command, so they stay
                // saved even if the later steps fail.
                CarBoxInfoSettingsPreferencesFactory.get().setBluetoothName(device.getName());
                CarBoxInfoSettingsPreferencesFactory.get().setBluetoothAddress(device.getAddress());

                ICarBoxAssistantAction assistantAction = CarBoxManager.getInstance().getAssistantAction();

                // 配置盒子通讯类型为Bluetooth
                JsonResult result = assistantAction.configBoxType(5).execute();
                // Each failure emits false and then completes, so the subscriber always receives
                // exactly one value.
                if (!result.enOK) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }

                // 配置盒子信息
                result = assistantAction.configBox(device.getAddress(), 1).execute();
                if (!result.enOK) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }

                // 检查盒子联机情况
                result = assistantAction.checkBox().execute();
                // The result of the final check alone decides whether true or false is emitted.
                if (!result.enOK) {
                    emitter.onNext(false);
                } else {
                    emitter.onNext(true);
                }
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
