/*
 * Polls the car box status light on a background timer and reports each reading through a
 * StatusLightDataModel. registerStatusLight starts the poll, and each reading updates the shared
 * model and emits it. Each emitted model is also turned into a GetLightStatusMethod message and
 * sent on the remote conversation. unregisterStatusLight stops the poll through the stored
 * Disposable.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.LightControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@RequiresDataModel(StatusLightDataModel.class)
@Controller(name="lightController")
public class DefaultStatusLightControllerImpl
		extends DefaultController<StatusLightDataModel>
		implements RmiStatusLightController {

	/**
	 * Holds the running poll subscription; it is non-null only while a poll is active.
	 */
	private Disposable mStatusLightDisposable = null;

	public DefaultStatusLightControllerImpl() {
		super();
		// Runs initDataModel at construction so that $model() already has a model when the first
		// reading arrives.
		initDataModel().execute();
	}

	@Override
	public DataModelObservable<StatusLightDataModel> registerStatusLight() {
		return DataModelObservable.<StatusLightDataModel>put(emitter -> {
			startGetLightState(status -> {
				// Each reading overwrites the same shared model. The raw integer is kept as the
				// light status, and CarBoxStatus.parseState derives the box status from it.
				StatusLightDataModel model = $model();
				model.setCarBoxStatus(CarBoxStatus.parseState(status));
				model.setLightStatus(status);

				emitter.onNext(model);
			});

		}).transform(new RemoteConversationFunc<StatusLightDataModel>() {
			@Override
			protected void accept(StatusLightDataModel model) {
				// For every model the observable emits, a GetLightStatusMethod message is built
				// from it and sent on the remote conversation.
				RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(new LightControllerHandler.Methods.GetLightStatusMethod(model)).get();
				ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
			}
		});
	}

	@Override
	public DataModelObservable<StatusLightDataModel> unregisterStatusLight() {
		return DataModelObservable.put(emitter -> {
			// The field is cleared after dispose so that a second unregister, or a later start,
			// does not dispose the same subscription twice.
			if (mStatusLightDisposable != null){
				mStatusLightDisposable.dispose();
				mStatusLightDisposable = null;
			}
			emitter.onNext($model());
		});
	}

	protected void startGetLightState(Consumer<Integer> consumer){
		// Stops any earlier poll first, so calling registerStatusLight twice replaces the poll
		// instead of running two at once.
		if (mStatusLightDisposable != null) {
			mStatusLightDisposable.dispose();
		}
		// The first tick comes after 300 ms and then one every 3000 ms (300, 3300, 6300 ms…) on
		// the io scheduler. A failed status read resumes with an empty observable, so that tick
		// gives no reading and the interval keeps running.
		mStatusLightDisposable = Observable.interval(300, 3000, TimeUnit.MILLISECONDS)
						.subscribeOn(Schedulers.io())
						.flatMap(n -> CarBoxManager.getInstance().getAssistantAction().getStatusLight().get()
								.onErrorResumeNext(Observable.empty()))
						.doOnNext(consumer)
						.subscribe();
	}
}
