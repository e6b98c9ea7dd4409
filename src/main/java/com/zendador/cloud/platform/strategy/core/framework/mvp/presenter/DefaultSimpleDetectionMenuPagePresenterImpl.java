/*
 * Drives a detection menu page: it loads car box (ECU) data and menu entries from the model, and
 * opens a menu item's screen when a MENU_ITEM event arrives on the bus. Each task wraps a
 * callback-style model method in Observable.create and emits whatever the model passes back, and
 * the result callback pushes it to the view. Events are registered in onRegisterEvent and dropped
 * in onUnregisterEvent through BusProvider. A successful forward logs a behavior event and then
 * starts the target activity.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.ForwardMenuEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultSimpleDetectionMenuPageFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultSimpleDetectionMenuPageModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.IDetectionPageMenuBehaviorHandler;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.Observable;

public class DefaultSimpleDetectionMenuPagePresenterImpl
		extends DefaultPresenter<
		IDefaultSimpleDetectionMenuPageFunction.View,
		IDefaultSimpleDetectionMenuPageFunction.Model,
		MenuInfoDataModel>
		implements IDefaultSimpleDetectionMenuPageFunction.Presenter {

	@Override
	protected IDefaultSimpleDetectionMenuPageFunction.Model onCreateModel(Context context) {
		return new DefaultSimpleDetectionMenuPageModelImpl(context);
	}

	@Override
	protected void onRegisterEvent() {
		// Each MENU_ITEM event carries a view name, which becomes the only argument of the
		// FORWARD_MENU_ITEM task and is read back there as os[0].
		ForwardMenuEvent
				.create(ForwardMenuEvent.Type.MENU_ITEM)
				.register(this, viewName -> {
					start(TaskEnums.FORWARD_MENU_ITEM.ordinal(), viewName);
				});
	}

	@Override
	protected void onUnregisterEvent() {
		BusProvider.getInstance().unregister(this);
	}

	@Override
	protected void onCreateTask() {
		// The explicit type argument sets the emitted type to CarBoxDataModel, because this model
		// callback yields that type rather than the page's MenuInfoDataModel.
		this.<CarBoxDataModel>restartableFirst(TaskEnums.CHECK_ECU_INFO.ordinal(),
				os -> Observable.create(emitter -> $model().checkEcuInfo(carBoxModel -> emitter.onNext(carBoxModel))),
				(view, carBoxModel) -> {
					view.onShowCarBoxData(carBoxModel);
				});

		restartableFirst(TaskEnums.INIT_MENU_INFOS.ordinal(),
				os -> Observable.create(emitter -> $model().initMenuInfos(dataModel -> emitter.onNext(dataModel))),
				(view, dataModel) -> {
					view.onShowMenuInfos(dataModel.getMenuInfos());
				});

		restartableFirst(TaskEnums.FORWARD_MENU_ITEM.ordinal(),
				os -> {
					String viewName = (String) os[0];
					return Observable.create(emitter -> $model().forward(viewName, dataModel -> {
						emitter.onNext(dataModel);
					}));
				},
				(view, dataModel) -> {
					// The view is updated whether or not forwarding succeeded; logging and
					// navigation happen only when the model reports success.
					boolean successful = dataModel.isSuccessful();
					view.onUpdateDataModel(dataModel);
					if (successful) {
						onForwardMenuItem(dataModel.getViewName());
					}
				});
	}

	@Override
	public void checkEcuInfo() {
		start(TaskEnums.CHECK_ECU_INFO.ordinal());
	}

	@Override
	public void initMenuInfos() {
		start(TaskEnums.INIT_MENU_INFOS.ordinal());
	}

	protected void onForwardMenuItem(String viewName) {
		// The Diagnosis detection type logs a DiagnosisMenuForward behavior and every other type
		// logs RewriteMenuForward, both with the same view name.
		if (ClientSettingsAgency.INSTANCE.get_detection_type() == DetectionType.Diagnosis) {
			UmengBehaviorCollector
					.create(getContext())
					.setBehavior(IDetectionPageMenuBehaviorHandler.DiagnosisMenuForward.create(viewName))
					.exec();
		} else {
			UmengBehaviorCollector
					.create(getContext())
					.setBehavior(IDetectionPageMenuBehaviorHandler.RewriteMenuForward.create(viewName))
					.exec();
		}
		// The activity is started after the behavior is logged, with the view name used as the
		// route.
		RouterWrapper.startActivity(getContext(), viewName);
	}

	protected enum TaskEnums {
		CHECK_ECU_INFO,
		INIT_MENU_INFOS,
		FORWARD_MENU_ITEM
	}
}
