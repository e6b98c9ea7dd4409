/*
 * Wraps a BluetoothClient to switch Bluetooth on and off, relay adapter and bond state changes as
 * ClientEvent posts, and scan for nearby devices whose addresses pass a numeric filter. Scan hits
 * are deduplicated by address in mSearchResultSet and accumulated in the inherited data model's
 * result list. That list is posted on each new hit and handed to the caller's consumer when the
 * scan stops or is cancelled. registerBluetoothListener should run before
 * unregisterBluetoothListener, because unregistering passes the listener instances that
 * registration stored.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Pair;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.BluetoothInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.event.ClientEvent;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultCarBoxBluetoothConnectModelImpl;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class SihCarBoxBluetoothConnectModelImpl extends DefaultCarBoxBluetoothConnectModelImpl
{
    /**
     * Holds the addresses already accepted into the current result list; it is cleared together
     * with that list only when a fresh scan is requested, so a device seen in several passes is
     * added once.
     */
    protected Set<String>   mSearchResultSet = new HashSet<String>();
    protected BluetoothClient mBluetoothClient;

    /**
     * 蓝牙状态监听
     */
    protected BluetoothStateListener mBluetoothStateListener;
    protected BluetoothBondListener  mBluetoothBondListener;


    public SihCarBoxBluetoothConnectModelImpl(Context context)
    {
        super(context);
        this.mBluetoothClient = new BluetoothClient(context);
    }

    public BluetoothInfoDataModel getDataModel()
    {
        return this.mDataModel;
    }

    @Override
    public void registerBluetoothListener()
    {
        /** 注册蓝牙开关状态监听 */
        mBluetoothClient.registerBluetoothStateListener(mBluetoothStateListener = new BluetoothStateListener()
        {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed)
            {
                ClientEvent.bluetoothStateChanged().post(openOrClosed);
            }
        });
        /** 注册蓝牙绑定状态监听 */
        mBluetoothClient.registerBluetoothBondListener(mBluetoothBondListener = new BluetoothBondListener()
        {
            @Override
            public void onBondStateChanged(String mac, int bondState)
            {
                ClientEvent.bluetoothBondStateChanged().post(new Pair<>(mac, bondState));
            }
        });
    }

    @Override
    public void unregisterBluetoothListener()
    {
        /** 卸载蓝牙开关状态监听 */
        mBluetoothClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        /** 卸载蓝牙绑定状态监听 */
        mBluetoothClient.unregisterBluetoothBondListener(mBluetoothBondListener);
    }

    @Override
    public Observable<Boolean> openBluetooth()
    {
        // The check runs when a subscriber subscribes, not when this method is called; it emits
        // true at once if the adapter is already on, otherwise whatever the client reports for its
        // open request.
        return Observable.create(emitter->{
            /** 检查是否已开启蓝牙 */
            if(this.mBluetoothClient.isBluetoothOpened())
            {
                emitter.onNext(true);
            }
            /** 尝试打开蓝牙 */
            else
            {
                emitter.onNext(this.mBluetoothClient.openBluetooth());
            }
        });
    }

    @Override
    public Observable<Boolean> closeBluetooth()
    {
        // Mirrors openBluetooth: an adapter that is already closed counts as success and emits
        // true.
        return Observable.create(emitter->{
            /** 检查是否已开启蓝牙 */
            if(this.mBluetoothClient.isBluetoothOpened())
            {
                emitter.onNext(this.mBluetoothClient.closeBluetooth());
            }
            /** 蓝牙已关闭 */
            else
            {
                emitter.onNext(true);
            }
        });
    }

    @Override
    public void search(boolean openedScanDevice, ExecuteConsumer<List<SearchResult>> consumer)
    {
        // A fresh scan starts from empty, and the result list and dedupe set are cleared together
        // so they stay in step; a follow-up scan keeps earlier results and only appends new
        // addresses.
        if(openedScanDevice)
        {
            mDataModel.getBluetoothResultInfos().clear();
            mSearchResultSet.clear();
        }
        /** 检查是否已开启蓝牙 */
        if(!this.mBluetoothClient.isBluetoothOpened())
        {
            try
            {
                consumer.accept(mDataModel.getBluetoothResultInfos());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return;
        }

        SearchRequest.Builder builder = new SearchRequest.Builder();
        // A fresh scan runs the LE and classic passes once each for 10000 ms; a follow-up scan
        // repeats them 18 times.
        if(openedScanDevice)
        {
            /** 搜索BLE设备 */
            builder.searchBluetoothLeDevice(10000, 1);
            /** 搜索传统设备 */
            builder.searchBluetoothClassicDevice(10000, 1);
        }
        else
        {
            builder.searchBluetoothLeDevice(10000, 18);
            builder.searchBluetoothClassicDevice(10000, 18);
        }
        SearchRequest request = builder.build();
        mBluetoothClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted()
            {
            }

            @Override
            public void onDeviceFounded(SearchResult device)
            {
                String deviceAddress = device.getAddress();
                // A repeated address returns early, so the list and the posted event hold each
                // device once.
                if (SihCarBoxBluetoothConnectModelImpl.this.isAddBlueTooth(deviceAddress))
                {
                    if (mSearchResultSet.contains(deviceAddress))
                    {
                        return;
                    }
                    mSearchResultSet.add(deviceAddress);
                    mDataModel.getBluetoothResultInfos().add(device);

                    // 上报搜索结果
                    ClientEvent.bluetoothSearchResult().post(mDataModel.getBluetoothResultInfos());
                }
            }

            @Override
            public void onSearchStopped()
            {
                try
                {
                    // Stopping and cancelling both deliver the accumulated list, so the caller
                    // gets a result however the search ends.
                    consumer.accept(mDataModel.getBluetoothResultInfos());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSearchCanceled()
            {
                try
                {
                    consumer.accept(mDataModel.getBluetoothResultInfos());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepts an address only if its first two octets, joined and read as a decimal number, fall
     * between 2018 and 2100 and no octet contains a letter. For 20:19:00:11:22:33 the head is
     * 2019, so it passes; 21:01:... gives 2101 and is rejected. 20:1A:... fails parseInt and
     * returns false through the catch, as do null input and addresses with fewer than six parts.
     */
    protected boolean isAddBlueTooth(String deviceAddress)
    {
        try
        {
            String[] strArray = deviceAddress.split(":");
            int headAddress = Integer.parseInt(strArray[0] + strArray[1]);
            if (headAddress >= 2018 && headAddress <= 2100)
            {
                String letter1 = strArray[0];
                String letter2 = strArray[1];
                String letter3 = strArray[2];
                String letter4 = strArray[3];
                String letter5 = strArray[4];
                String letter6 = strArray[5];
                // 地址中不能含有字母
                boolean flag = Pattern.compile("[A-Za-z]+").matcher(letter1 + letter2 + letter3 + letter4 + letter5 + letter6).find();
                if (!flag)
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }


    @Override
    public Observable<Boolean> bondBluetoothDevice(BluetoothDevice bluetoothDevice)
    {
        mBluetoothClient.connect("", (code, profile) -> {
        });

        return Observable.create(emitter -> {
            // createBond is called only on KITKAT or later; older releases emit false without
            // attempting a bond.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            {
                emitter.onNext(bluetoothDevice.createBond());
            }
            else
            {
                emitter.onNext(false);
            }
        });
    }

}
