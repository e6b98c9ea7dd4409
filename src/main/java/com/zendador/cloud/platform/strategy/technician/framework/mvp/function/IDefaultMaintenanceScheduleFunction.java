package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

import java.util.Map;

/**
 * Contract for the maintenance schedule web pages: the presenter works out the page address from
 * the router arguments and the view shows it.
 */
public interface IDefaultMaintenanceScheduleFunction {

	interface View extends IBaseView {

		/**
		 * Shows the page at the URL; null when no page fits the arguments.
		 */
		void onDisplay(String url);
	}

	interface Presenter {

		/**
		 * Task ids: CHECK_DATA validates the "target" argument, OBTAIN_URL builds the page URL.
		 */
		enum TaskEnums {
			CHECK_DATA,
			OBTAIN_URL,
		}

		/**
		 * Loads the page for the arguments: "target" (a MaintenanceScheduleType ordinal) and, per
		 * type, "code" with "is_connected_ecu" or "item_id".
		 */
		void load(Map<String, Object> args);
	}
}
