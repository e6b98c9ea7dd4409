/*
 * Declares the MVP contract for a Bluetooth connection to the car box. The Model opens, closes,
 * searches, bonds and connects, reporting through Observables or a callback. The View shows
 * Bluetooth state, bond changes, search results and the connection outcome, and the Presenter
 * exposes the user actions.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

import io.reactivex.Observable;

import java.util.List;

public interface IDefaultCarBoxBluetoothConnectFunction {

	interface Model {

        Observable<Boolean> openBluetooth();

        Observable<Boolean> closeBluetooth();

		void registerBluetoothListener();

        void unregisterBluetoothListener();

        /**
         * Search is the only operation that reports through an ExecuteConsumer callback instead of
         * an Observable.
         */
        void search(boolean showfailure, ExecuteConsumer<List<SearchResult>> callback);

		Observable<Boolean> bondBluetoothDevice(BluetoothDevice bluetoothDevice);

        Observable<Boolean> connectBluetoothDevice(BluetoothDevice bluetoothDevice);

	}

	interface View extends IBaseView {

        void onShowBluetoothState(boolean open);

        /**
         * Takes the same address and integer state shape as the
         * ClientEvent.bluetoothBondStateChanged payload.
         */
        void onShowBluetoothBand(String address, int state);

        void onShowSearchResults(List<SearchResult> resultInfos);

		void onBluetoothDeviceConnected(boolean result, String deviceName);
	}

	interface Presenter {

        enum TaskEnums {
            OPEN_BLUETOOTH,
            CLOSE_BLUETOOTH,
            SEARCH,
            BOND_DEVICE,
            CONNECT_DEVICE,
        }

        void openBluetooth();

        void closeBluetooth();

		void refreshBluetoothList();

        void scanBluetoothList();

		void bondBluetoothDevice(BluetoothDevice bluetoothDevice);

		void connectBluetoothDevice(BluetoothDevice bluetoothDevice);
	}

}
