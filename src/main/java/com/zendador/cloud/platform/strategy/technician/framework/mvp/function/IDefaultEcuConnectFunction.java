package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.io.File;
import java.util.List;

/**
 * Contract for the ECU connect screen: the car box is configured and checked, then an ECU is
 * chosen (series, model, protocol) and connected for diagnosis or rewrite. Every model call
 * reports the car box controller's CarBoxDataModel through its callback.
 */
public interface IDefaultEcuConnectFunction {

	interface Model extends IDefaultModel<CarBoxDataModel> {

		void initEcuInfos(ExecuteConsumer<CarBoxDataModel> callback);

		void initVehicleInfos(ExecuteConsumer<CarBoxDataModel> callback);

		/**
		 * Points the car box connection at the host (IP or Bluetooth address) and port.
		 */
		void configConnect(String address, int protocalType, ExecuteConsumer<CarBoxDataModel> callback);

		void configCanResistance(boolean enableCan, boolean enableResistance, ExecuteConsumer<CarBoxDataModel> callback);

		/**
		 * Checks that the car box answers.
		 */
		void check(ExecuteConsumer<CarBoxDataModel> callback);

		/**
		 * Updates the car box firmware from the file.
		 */
		void update(File file, ExecuteConsumer<CarBoxDataModel> callback);

		void connectEcu(String ecuId, int protocalType, ExecuteConsumer<CarBoxDataModel> callback);

		void searchEcu(String ecuName, ExecuteConsumer<CarBoxDataModel> callback);

		void connectSearchEcu(String bootURL, ExecuteConsumer<CarBoxDataModel> callback);
	}

	interface View extends IDefaultView<CarBoxDataModel> {

		/**
		 * The result of the car box check.
		 */
		void onCheckStatus(CarBoxDataModel carBoxData);

		/**
		 * The models of the chosen series; empty when the series is unknown.
		 */
		void onShowModelList(List<String> modelList);

		/**
		 * The protocols of the chosen model; empty when the model is unknown.
		 */
		void onShowProtocolList(List<String> protocolList);

		/**
		 * Opens the diagnosis screens after a diagnosis connection succeeded.
		 */
		void forwardDiagnose();

		/**
		 * Opens the rewrite screens after a rewrite connection succeeded.
		 */
		void forwardRewrite();

		/**
		 * The screen that picks an ECU by assembly: series first.
		 */
		interface Assembly extends View {

			void onShowSeriesList(List<String> seriesList);
		}
	}

	interface Presenter {

		/**
		 * Configures the car box connection, then loads the ECU data and checks the car box.
		 */
		void config();

		void loadData();

		void checkCarBox();

		void enableCanResistance1(boolean enableCanResistance);

		void enableCanResistance2(boolean enableCanResistance);

		void connectEcu(DetectionType detectionType);
	}

	/**
	 * Told to check whether the car box firmware needs an update.
	 */
	interface UpdateView {

		void onCheckCarBoxFirmwareUpdate(ExecuteConsumer consumer);
	}
}
