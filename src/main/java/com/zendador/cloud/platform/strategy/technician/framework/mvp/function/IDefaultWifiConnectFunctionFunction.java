/*
 * Declares the MVP contract for the Wi-Fi and wireless hotspot connection flow, with Model and
 * View typed on WifiInfoDataModel through IDefaultModel and IDefaultView. The Model works through
 * listeners and consumers instead of Observables. The View shows either an enabled or a disabled
 * layout and exposes a WirelessHotspotConnectionDialog and its steps. The Presenter exposes
 * subscription and connection actions.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiResultInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.WifiInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiConnectListener;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiStateListener;
import com.zendador.cloud.platform.strategy.technician.widget.dialog.WirelessHotspotConnectionDialog;

import java.util.List;

public interface IDefaultWifiConnectFunctionFunction {

	interface Model extends IDefaultModel<WifiInfoDataModel> {

		void openWifi(WifiStateListener listener);

		void connectWifi(WifiResultInfoEntity wifiInfo, WifiConnectListener listener);

		void getWifiScanResult(ExecuteConsumer<List<WifiResultInfoEntity>> callback);

		/**
		 * This hotspot operation and the next two each take separate consumers: a Boolean on
		 * success and a String on failure, the same type that showWirelessHotspotError accepts.
		 */
		void changeToWirelessHotspotMode(
				ExecuteConsumer<Boolean> onSuccess,
				ExecuteConsumer<String> onFailure);

		void openWirelessHotspotMode(
				ExecuteConsumer<Boolean> onSuccess,
				ExecuteConsumer<String> onFailure);

		void scanWirelessHotspotClient(
				ExecuteConsumer<Boolean> onSuccess,
				ExecuteConsumer<String> onFailure);

		/**
		 * Hands back the whole data model rather than a single field.
		 */
		void getStatus(ExecuteConsumer<WifiInfoDataModel> callback);
	}

	interface View extends IDefaultView<WifiInfoDataModel> {

		void requestPermission();

		void showWifiEnableLayout();

		void showWifiDisableLayout();

		void showWifiResultInfoEntities(List<WifiResultInfoEntity> wifiResultInfoEntities);

		void showCurrentWifiResultInfoEntity(WifiResultInfoEntity currentWifiResultInfoEntity);

		void showConnectionStep(WirelessHotspotConnectionDialog.Step state);

		void showHotSpotSettingsTips();

		void showHotSpotOpenTips();

		void showWirelessHotspotError(String message);

		WirelessHotspotConnectionDialog getConnectionDialog();

		void forwardConnect();

		/**
		 * Sub-views for the two layouts. This one repeats the View's list and current-entry
		 * methods and adds selection toggling, while WifiDisableView only resets.
		 */
		interface WifiEnableView {
			void showWifiResultInfoEntities(List<WifiResultInfoEntity> wifiResultInfoEntities);

			void showCurrentWifiResultInfoEntity(WifiResultInfoEntity currentWifiResultInfoEntity);

			void setEnableSelectWifi(boolean isEnable);

			void resetUI();
		}

		interface WifiDisableView {
			void resetUI();
		}
	}

	interface Presenter {

		void registerConnectionListener(ExecuteConsumer<Boolean> callback);

		void subscribeWifiStatus();

		void subscribeUpdateWifiList();

		void openWifi();

		/**
		 * Takes a scan entry, whereas the car-box Wi-Fi Presenter's connectWifi takes a name
		 * string.
		 */
		void connectWifi(WifiResultInfoEntity wifiInfo);

		void connectCarBox();

		void changeToWirelessHotspotMode();
	}
}
