/*
 * Reads the vehicle's trouble codes on request and hands them to the view together with vehicle
 * info. onCreateModel supplies the model, onCreateTask registers one task whose factory returns
 * the model's readVehicleDtcInfo() observable, readVehicleDtcInfo() starts that task and onDestroy
 * stops it. When a result arrives the loading indicator is stopped first, then either the two
 * lists or a failure toast are shown.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultOneKeyDiagnoseFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultOneKeyDiagnoseModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import java.util.ArrayList;
import java.util.List;

public class DefaultOneKeyDiagnosePresenterImpl
		extends DefaultPresenter<
		IDefaultOneKeyDiagnoseFunction.View,
		IDefaultOneKeyDiagnoseFunction.Model,
		OneKeyDiagnoseDataModel>
		implements IDefaultOneKeyDiagnoseFunction.Presenter {

	@Override
	protected IDefaultOneKeyDiagnoseFunction.Model onCreateModel(Context context) {
		return new DefaultOneKeyDiagnoseModelImpl(context);
	}

	@Override
	protected void onCreateTask() {
		super.onCreateTask();
		// The enum ordinal is the task id shared by start in readVehicleDtcInfo and stop in
		// onDestroy, so all three places must use the same constant.
		restartableFirst(TaskEnums.READ_VEHICLE_DTC_INFO.ordinal(),
				os -> $model().readVehicleDtcInfo().get(),
				(view, dataModel) -> {
					view.viewStopLoading();
					if ($dataModel().isSuccessful()) {
						List vehicleInfos = $dataModel().getVehicleInfoEntities();
						List results = dataModel.getDtcItems();
						// Null lists become empty ones so setDtInfos always receives two non-null
						// lists; a successful read with no codes shows an empty list.
						if (vehicleInfos == null) {
							vehicleInfos = new ArrayList();
						}
						if (results == null) {
							results = new ArrayList();
						}
						getViewType().setDtInfos(results, vehicleInfos);
					} else {
						getUiHelper().showToast(R.string.onekeydiagnose_fail);
					}
				});

	}

	@UmengBehaviorTrace(eventId = "detection.oneKey.action.read")
	@Override
	public void readVehicleDtcInfo() {
		start(TaskEnums.READ_VEHICLE_DTC_INFO.ordinal());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stop(TaskEnums.READ_VEHICLE_DTC_INFO.ordinal());
	}

	enum TaskEnums {
		READ_VEHICLE_DTC_INFO
	}
}
