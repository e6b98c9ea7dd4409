/*
 * Drives the detail screen for one diagnostic trouble code. Each step is a task keyed by a
 * TaskEnums ordinal and registered in onCreateTask with two parts: a factory that wraps one model
 * callback in an Observable, and a handler that pushes the result to the view. Loading a code
 * chains into a second task chosen by the selected DTC type, which either selects the item or
 * reads its sub freeze frame. Both of those tasks refresh the same item, freeze frame and Xset
 * views. Parts, function and fault phenomena lookups are independent tasks started by their public
 * methods.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDtcItemModelImpl;

import io.reactivex.Observable;

public class DefaultDtcItemPresenterImpl
			extends DefaultPresenter<IDefaultDtcItemFunction.View, IDefaultDtcItemFunction.Model, DtcInfoDataModel>
			implements IDefaultDtcItemFunction.Presenter {

	/**
	 * Each constant's ordinal is the task id given to both restartableFirst and start, so a task
	 * is always registered and started through the same constant.
	 */
	protected enum TaskEnums {
		LOAD_DTC_ITEM,
		SELECT_DTC_ITEM,
		READ_SUB_FREEZE_FRAME,
		SHOW_PATRS,
		DTC_FUNCTION,
		FAULT_PHENOMENA,
	}


	@Override
	protected IDefaultDtcItemFunction.Model onCreateModel(Context context) {
		return new DefaultDtcItemModelImpl(context);
	}
	@Override
	protected void onCreateTask() {
		super.onCreateTask();
		// The load factory reads the code from value[0] and forwards every model callback as
		// onNext without completing. The handler then decides which follow-up task runs.
		restartableFirst(TaskEnums.LOAD_DTC_ITEM.ordinal(),
				value -> Observable.create(emitter -> $model().loadDtcItem((String)value[0], data -> emitter.onNext(data))),
				(view, model) -> {
					// A missing selected item is treated as an invalid code: the view gets an
					// empty DtcInfoEntity, and the data model is marked failed with an alert
					// message taken from resources.
					if(null == model || null == model.getSelectedItem()) {
						view.showDtcItem(new DtcInfoEntity());
						String message = getContext().getString(R.string.dialog_message_invalid_dtc_code);
						model.setSuccessful(false);
						model.setMessage(message);
						model.setMessageType(DataModel.MessageType.Alert);
						view.onUpdateDataModel(model);
					} else {
						DtcInfoEntity item = model.getSelectedItem();
						String dtcId  = item.id;
						view.showDtcItemTitle(item.code);
						// Types other than D show the item at once and then select it by its id.
						// Type D instead titles the freeze frame with the item content and reads
						// the sub freeze frame.
						if ( model.getSelectedDtcType() != DtcType.D) {
							view.showDtcItem(item);
							start(TaskEnums.SELECT_DTC_ITEM.ordinal(), new Object[]{dtcId});
						} else {//D类型
							view.setFreezeFrameTitle(item.content);
							start(TaskEnums.READ_SUB_FREEZE_FRAME.ordinal(), new Object[]{dtcId});
						}
					}
				});

		// Emits the model's callback result and completes, so the handler runs once per start; the
		// lookup tasks below follow the same pattern.
		restartableFirst(TaskEnums.SELECT_DTC_ITEM.ordinal(),
				value -> Observable.create(emitter -> $model()
						.selectDtcItem((String) value[0],
								data -> {
						              emitter.onNext(data);
						              emitter.onComplete(); })),
					(view, model) -> {
							view.showDtcItem(model.getSelectedItem());
							view.showFreezeFrameInfos(model.getFreezeFrames());
							view.showXsetInfos(model.getXsets());
							view.onUpdateDataModel(model);
							});

		// Fills the same item, freeze frame, Xset and data model views as the select task, so type
		// D codes end in the same screen state.
		restartableFirst(TaskEnums.READ_SUB_FREEZE_FRAME.ordinal(),
				value -> Observable.create(emitter -> $model().readSubFreezeFrame((String) value[0],
						data -> {
									emitter.onNext(data);
									emitter.onComplete(); })),
					(view, model) -> {
							view.showDtcItem(model.getSelectedItem());
							view.showFreezeFrameInfos(model.getFreezeFrames());
							view.showXsetInfos(model.getXsets());
							view.onUpdateDataModel(model);
						});

		// Takes no argument, which is why getFunction starts it without a parameter array.
		restartableFirst(TaskEnums.DTC_FUNCTION.ordinal(),
				value -> Observable.create(emitter -> $model().getFunction(
						data -> {
							emitter.onNext(data);
							emitter.onComplete();
						    }
			        		)),
				(view, model) -> {
					view.showFunction(model.getDtcFunctionBean());

				});
		restartableFirst(TaskEnums.FAULT_PHENOMENA.ordinal(),
				value -> Observable.create(emitter -> $model().getFaultPhenomena((String) value[0],
						data -> {
							emitter.onNext(data);
							emitter.onComplete();
						     })),
				(view, model) -> {

					view.showFaultPhenomena(model.getDtcFaultPhenomenaBean());
				});
		restartableFirst(TaskEnums.SHOW_PATRS.ordinal(),
				value -> Observable.create(emitter -> $model().getPartsList((String) value[0],
						data -> {
							emitter.onNext(data);
							emitter.onComplete();
						      })),
				(view, model) -> {
					view.showParts(model.getPartsBean());
				});

	}

	@Override
	public void loadDtcItem(String dtcId) {
		start(TaskEnums.LOAD_DTC_ITEM.ordinal(), new Object[]{dtcId});
	}
	@Override
	public void closeItem(ExecuteConsumer<Void> complete) {
		// Progress is shown before the model closes the item. The callback clears the result held
		// in the returned data model, then tells the caller it is done with a null value.
		getUiHelper().showProgress();
		$model().closeItem(data -> {data.clearResult();  complete.accept(null);});
	}

	@Override
	public void getPartsList(String faultSign){
		// The fault sign becomes value[0] of the parts task.
		start(TaskEnums.SHOW_PATRS.ordinal(), new Object[]{faultSign});
	}

	@Override
	public void getFunction() {
		start(TaskEnums.DTC_FUNCTION.ordinal());
	}

	@Override
	public void getFaultPhenomena(String dtc) {
		start(TaskEnums.FAULT_PHENOMENA.ordinal(), new Object[]{dtc});
	}
}
