/*
 * Declares the MVP contract for reaching the car box over Wi-Fi. Every Model operation returns an
 * Observable. The View receives Wi-Fi state, supplicant state, connection info, scan results and
 * the connect outcome, and the Presenter exposes the matching actions.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiState;

import io.reactivex.Observable;

import java.util.List;

public interface IDefaultCarBoxWifiConnectFunction {

	interface Model {
        Observable<WifiState> openWifi();
        Observable<WifiState> getWifiState();
        Observable<List<WifiResultInfoEntity>> getWifiScanResults();
        Observable<Boolean> isValidWifiName(String wifiName);
        Observable<Boolean> connectWifi(final String wifiName);
	}

	interface View extends IBaseView {

		void requestPermission();

		/**
		 * This callback and the next two take the same payload types as the matching ClientEvent
		 * factories: WifiState, SupplicantState and WifiInfo.
		 */
		void onShowWifiState(WifiState wifiState);

		void onShowSupplicantState(SupplicantState state);

		void onShowConnectionInfo(WifiInfo wifiInfo);

		void onShowWifiScanResults(List<WifiResultInfoEntity> scanResults);

		void onShowConnectWifiResult(boolean result);
	}

	interface Presenter {

		/**
		 * One constant per Presenter method, in the same order.
		 */
		enum TaskEnums{
			UPDATE_STATE,
			OPEN_WIFI,
			GET_CONNECTION_INFO,
			SCAN_CONNECTION_LIST,
			CONNECT_WIFI,
			CONNECT_CAR_BOX,
		}

        void updateState();

		void openWifi();

		void getConnectionInfo();

		void scanConnectionList();

		void connectWifi(String wifiName);

		void connectCarBox();
	}

}
