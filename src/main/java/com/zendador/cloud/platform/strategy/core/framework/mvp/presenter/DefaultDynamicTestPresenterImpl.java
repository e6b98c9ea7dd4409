/*
 * Runs a dynamic test screen in which reading test infos, switching the test term and applying a
 * setting are tasks keyed by TaskEnums ordinals. Each task wraps one model callback and passes the
 * resulting data model to the view. Applying a setting also starts a once-per-second notification
 * poll for technician clients, held in mDisposable, and either the setting's result or its error
 * stops that poll. A successful setting may then post the curve chart start event. Answering a
 * notification sends the choice back through the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDynamicTestModelImpl;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DefaultDynamicTestPresenterImpl
			extends DefaultPresenter<IDefaultDynamicTestFunction.View, IDefaultDynamicTestFunction.Model, DynamicTestDataModel>
			implements IDefaultDynamicTestFunction.Presenter {

	/**
	 * Subscription of the notification polling interval. It is null when no poll has been started,
	 * and closeTimer disposes it before a new poll starts or on destroy.
	 */
	private Disposable mDisposable;

	/**
	 * Each constant's ordinal is the task id shared by restartableFirst and start.
	 */
	public enum TaskEnums {
		READ_TEST_INFOS,
		CHANGE_TEST_TERM,
		SETTING,
		POST_START_EVENT,
		GET_NOTIFICATION,
		GET_NOTIFICATION_CALLBACK,
	}


	@Override
	protected IDefaultDynamicTestFunction.Model onCreateModel(Context context) {
		return new DefaultDynamicTestModelImpl(context);
	}
	@Override
	protected void onCreateTask() {
		// Each readTestInfos callback reaches the view both as a data model update and as the test
		// infos to show.
		restartableFirst(TaskEnums.READ_TEST_INFOS.ordinal(),
				listener -> {
					return Observable.create(emitter -> {$model().readTestInfos( data -> emitter.onNext(data));});},
						(view, model) -> {
							view.onUpdateDataModel(model);
							view.onShowTestInfos(model);
		});
		// The new term arrives as value[0], and the handler shows the dynamic info of the selected
		// term.
		restartableFirst(TaskEnums.CHANGE_TEST_TERM.ordinal(),
				value -> {
					return Observable.create(emitter -> $model().changeTestTerm((Integer) value[0], data -> emitter.onNext(data)));},
					(view, model) -> {
						view.onUpdateDataModel(model);
						view.onShowDynamicInfo(model.getSelectedTerm());
		});
		restartableFirst(TaskEnums.SETTING.ordinal(),
				value -> Observable.create(emitter -> $model().setting((DynamicInfoEntity) value[0], data -> emitter.onNext(data))),
						(view, model) -> {
							// Polling started by setting ends as soon as the setting answers,
							// whether it succeeded or not; the error handler below does the same.
							stopGetNotification();
							boolean isSuccessful = model.isSuccessful();
							String testStatus = model.getStatus();
							view.onUpdateDataModel(model);
							view.onShowTestStatus(isSuccessful,testStatus);
							if (isSuccessful) {
								ClientType clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
								// The start event is posted only for Expert clients, or Technician
								// clients not in remote mode, and only when the data model is not
								// already recording. For example, a technician in remote mode
								// never posts it.
								if (clientType == ClientType.Expert
										|| (clientType == ClientType.Technician
										&& RemoteAgency.getInstance().isRemoteMode() == false)) {
									if(!$dataModel().isRecording()){
										postStartEvent();
									}
								}
							}
							},
			(view, throwable) ->{
							stopGetNotification();
							view.getUiHelper().showToastError(throwable.getMessage());
			});
		restartableFirst(TaskEnums.POST_START_EVENT.ordinal(),
				listener -> Observable.create(emitter -> $model().postStartCurveChartTestEvent( data -> emitter.onNext(data))),
				(view, model) -> {
						// A successful start posts CurveChartTestEvent, while a failure hands the
						// data model back to the view so its message can be shown.
						if(model.isSuccessful()){
							CurveChartTestEvent.start().post();
						}else{
							view.onUpdateDataModel(model);
						}
				});


		restartableFirst(TaskEnums.GET_NOTIFICATION.ordinal(),
				data->Observable.create(emitter -> {$model().getNotification(datas -> emitter.onNext(datas));}),
				(view, model) -> view.showNotification(model));
		// Type and code arrive as value[0] and value[1]. The notification is dismissed whatever
		// the outcome, and a toast shows the model message on failure.
		restartableFirst(TaskEnums.GET_NOTIFICATION_CALLBACK.ordinal(),
				value -> Observable.create(emitter ->
						{$model().setNotificationCallback((int)value[0],(String)value[1],datas -> emitter.onNext(datas));}),
				(view, model) -> {
					view.dismissNotification();
					if (!model.isSuccessful()) {
						view.getUiHelper().showToastError(model.getMessage());
					}
				});
	}
	@Override
	public void readTestInfos() {
		start( TaskEnums.READ_TEST_INFOS.ordinal());
	}
	@Override
	public void changeTestTerm(Integer pTestValue) {
		start( TaskEnums.CHANGE_TEST_TERM.ordinal(),pTestValue);
	}
	@Override
	public void setting(DynamicInfoEntity entity) {
		// Polling begins before the setting task starts and is stopped by that task's result or
		// error handler.
		startGetNotification();
		start( TaskEnums.SETTING.ordinal(),entity);
	}
	@Override
	public void getNotification() {
		Log.i("DPFLOG","getNotification");
		start(TaskEnums.GET_NOTIFICATION.ordinal());
	}
	@Override
	public void startGetNotification() {
		startTime();
	}
	@Override
	public void stopGetNotification() {
		closeTimer();
	}
	@Override
	public void setNotificationCallback(int type, String code) {
		start( TaskEnums.GET_NOTIFICATION_CALLBACK.ordinal(),type,code);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running poll after the base teardown, so no further getNotification calls are
		// started.
		closeTimer();
	}

	public void startTime(){
		// Closing first keeps repeated calls from stacking intervals. If the client type cannot be
		// read, the stack trace is printed and no poll starts.
		closeTimer();
		Log.i("DPFLOG","startTimeGetNotification");
		ClientType clientType;
		try {
			clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
		}catch (Exception e){
			e.printStackTrace();
			return;
		}
		// Only technicians poll for notifications, once per second
		if (clientType == ClientType.Technician) {
			// interval(0, 1, SECONDS) ticks at once and then every second, and each tick starts
			// GET_NOTIFICATION; stream errors are only printed.
			mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
					.doOnNext((aLong) -> getNotification())
					.subscribe((aLong) -> {
					}, (throwable) -> throwable.printStackTrace());
		}
	}
	public void closeTimer(){
		// Does nothing when no poll exists or it is already disposed; otherwise it disposes the
		// poll and clears the field.
		if( mDisposable != null ) {
			if ( !mDisposable.isDisposed() ) {
				mDisposable.dispose();
				mDisposable = null;
				Log.i("DPFLOG","closeTimerGetNotification");
			}
		}
	}
	protected void postStartEvent(){
		start(TaskEnums.POST_START_EVENT.ordinal());
	}
}
