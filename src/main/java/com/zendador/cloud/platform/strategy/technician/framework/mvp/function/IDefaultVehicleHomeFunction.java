package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

/**
 * Contract for the vehicle home screen: the vehicle series and model are chosen before the car
 * box is connected.
 */
public interface IDefaultVehicleHomeFunction {

	interface Model extends IDefaultModel<CarBoxDataModel> {

		@Override
		RmiCarBoxController getController();

		/**
		 * Loads the vehicle list; the data model's select node then holds series, then models.
		 */
		void loadData(ExecuteConsumer<CarBoxDataModel> consumer);

		void selectSeries(String series, ExecuteConsumer<CarBoxDataModel> consumer);

		void selectModel(String model, ExecuteConsumer<CarBoxDataModel> consumer);
	}

	interface View extends IDefaultView<CarBoxDataModel> {

		void onShowSeriesList(List<String> series);

		void onShowModelList(List<String> model);
	}

	interface Presenter {

		void loadData();

		void selectSeries(String series);

		void selectModel(String model);
	}
}
