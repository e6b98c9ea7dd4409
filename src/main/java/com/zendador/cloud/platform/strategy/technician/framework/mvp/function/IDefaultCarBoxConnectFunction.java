/*
 * Declares the MVP contract for choosing how to connect to the car box. The View receives a map
 * from each CarBoxConnectType to a menu entry holding a Fragment, the Presenter has only init, and
 * the Model declares nothing.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import android.support.v4.app.Fragment;

import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;
import com.zendador.cloud.platform.strategy.technician.config.CarBoxConnectType;

import java.util.Map;

public interface IDefaultCarBoxConnectFunction {

	interface Model {

	}

	interface View extends IBaseView {

		void onShowConfigs(Map<CarBoxConnectType,MenuInfo<Fragment>> menuInfoMap);
	}

	interface Presenter {

		void init();
	}

}
