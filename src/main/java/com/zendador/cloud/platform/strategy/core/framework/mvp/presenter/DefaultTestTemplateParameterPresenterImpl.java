/*
 * Backs a test-parameter screen: it lists and filters parameters, tracks parameter and curve
 * selection, applies a stored template, and saves the current selection as a new named template.
 * Two models work together: the one returned from onCreateModel handles listing and selection, and
 * mParameterTemplateModel, built in the same call, checks and submits templates. Public methods
 * either call the model directly or start a task registered in onCreateTask, passing positional
 * arguments that the task factory casts back from os in the same order. Saving runs dialog, then
 * name check, then existence check, then the SUBMIT_TEMPLATE task.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultTestTemplateParameterModelImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.tools.ParameterTemplateCreateDialogFactory;

import io.reactivex.Observable;

import java.util.ArrayList;

public class DefaultTestTemplateParameterPresenterImpl
		extends DefaultPresenter<
		IDefaultTestTemplateParameterFunction.View,
		IDefaultTestTemplateParameterFunction.Model,
		TestTemplateDataModel> implements IDefaultTestTemplateParameterFunction.Presenter {

	/**
	 * Set in onCreateModel alongside the main model, so it is null until that has run.
	 */
	protected IDefaultParameterTemplateFunction.Model mParameterTemplateModel;
	/**
	 * Kept in a field so the create listener can dismiss the dialog; each addParameterTemplate
	 * call replaces it.
	 */
	ParameterTemplateCreateDialogFactory dialogFactory;

	@Override
	protected IDefaultTestTemplateParameterFunction.Model onCreateModel(Context context) {
		mParameterTemplateModel = new DefaultParameterTemplateModelImpl(context);
		return new DefaultTestTemplateParameterModelImpl(context);
	}

	@Override
	public void search(String key) {
		IDefaultTestTemplateParameterFunction.View view = getViewType();
		// A null or empty key shows the full list held in the data model again; the null check
		// skips this when no view is attached.
		if (TextUtils.isEmpty(key) && view != null) {
			view.showParameterItems($dataModel().getParameterItems());
		}
	}

	@Override
	public void listParameters() {
		start(TaskEnums.LIST_PARAMETERS.ordinal());
	}

	@Override
	public void filtrateParameters(DynamicInfoEntity dynamicInfoEntity) {
		start(TaskEnums.FILTRATE_DYNAMIC_TEST_PARAMETERS.ordinal(), dynamicInfoEntity);
	}

	@Override
	public void selectParameter(Integer sid, Boolean isAdd) {
        // selectParameter, selectCurve and selectAll pass straight to the model, with no task and
        // no view update here.
        $model().selectParameter(sid,isAdd);
	}

	@Override
	public void selectCurve(Integer sid, Boolean isAdd) {
		$model().selectCurve(sid, isAdd);
	}

	@Override
	public void selectAll(Boolean checkStatus) {
		$model().selectAll(checkStatus);
	}

	@Override
	public void selectTemplate(String templateName, String paramIds, String curveIds) {
		// Arguments are positional: templateName, paramIds and curveIds arrive as os[0], os[1] and
		// os[2] in the SELECT_TEMPLATE factory.
		start(TaskEnums.SELECT_TEMPLATE.ordinal(), templateName, paramIds, curveIds);
	}

	@Override
	protected void onCreateTask() {
		restartableFirst(TaskEnums.LIST_PARAMETERS.ordinal(),
				os -> Observable.create(emitter ->
						$model().listParameters(testTemplateDataModel -> emitter.onNext(testTemplateDataModel))
				),
				(view, testTemplateDataModel) -> {
					// An empty parameter list combined with a non-empty source is turned into a
					// failed result carrying an alert about too low a security permission level,
					// which the view then reports.
					if (Check.isEmpty(testTemplateDataModel.getParameterItems())
							&& !Check.isEmpty(testTemplateDataModel.getSource())) {
						testTemplateDataModel.setMessage(getContext().getString(R.string.dialog_message_security_permission_level_is_too_low));
						testTemplateDataModel.setMessageType(DataModel.MessageType.Alert);
						testTemplateDataModel.setSuccessful(false);
					}
					view.onUpdateDataModel(testTemplateDataModel);
					view.showParameterItems(testTemplateDataModel.getParameterItems());

					ClientType clientType = ClientSettingsAgency.INSTANCE.get_client_type();
					// Since && binds tighter than ||, Expert clients always post the
					// read-test-info event, Technician clients only when remote mode is off, and
					// any other client type never does.
					if (clientType == ClientType.Expert || clientType == ClientType.Technician && !RemoteAgency.getInstance().isRemoteMode()) {
						DynamicTestEvent.readTestInfo().post();
					}
				},
				(view, throwable) -> {
					// On error the view gets the presenter's current data model and an empty list,
					// so previously shown items are cleared.
					view.onUpdateDataModel($dataModel());
					view.showParameterItems(new ArrayList<>());
				});

		restartableFirst(TaskEnums.FILTRATE_DYNAMIC_TEST_PARAMETERS.ordinal(),
				os -> {
					DynamicInfoEntity dynamicInfoEntity = (DynamicInfoEntity) os[0];
					return Observable.create(emitter -> {
						$model().filtrateParameters(dynamicInfoEntity, testTemplateDataModel -> emitter.onNext(testTemplateDataModel));
					});
				},
				(view, testTemplateDataModel) -> {
					view.onUpdateDataModel(testTemplateDataModel);
					view.showParameterItems(testTemplateDataModel.getParameterItems());
				},
				(view, throwable) -> {
					view.onUpdateDataModel($dataModel());
					view.showParameterItems(new ArrayList<>());
				});

		restartableFirst(TaskEnums.SELECT_TEMPLATE.ordinal(),
				os -> {
					String templateName = (String) os[0];
					String paramIds = (String) os[1];
					String curveIds = (String) os[2];
					return Observable.create(emitter -> {
						// The model call returns before emitting; the shared data model is emitted
						// right after it rather than from a callback.
						$model().selectTemplate(templateName, paramIds, curveIds);
						emitter.onNext($dataModel());
					});
				},
				IDefaultView::onUpdateDataModel);

		restartableFirst(TaskEnums.SUBMIT_TEMPLATE.ordinal(),
				os -> {
					ParameterTemplateCategory categoryEntity = (ParameterTemplateCategory) os[0];
					ParameterTemplateItemEntity templateEntity = (ParameterTemplateItemEntity) os[1];
					return Observable.create(emitter -> {
						// With no parameter ids, a toast asks the user to choose one and nothing
						// is emitted, so the view is not updated.
						if (TextUtils.isEmpty(templateEntity.paramIds)) {
							getUiHelper().showToast(R.string.parameter_template_choose_one);
						} else {
							mParameterTemplateModel.submitTemplate(categoryEntity, templateEntity, requestModel -> {
								// The submit result's success flag, message and message type are
								// copied into the shared data model before it is emitted to the
								// view.
								$dataModel().setSuccessful(requestModel.isSuccessful());
								$dataModel().setMessage(requestModel.getMessage());
								$dataModel().setMessageType(requestModel.getMessageType());
								emitter.onNext($dataModel());
								getUiHelper().showToast(R.string.parameter_test_tips_template_added_success);
							});
						}
					});
				},
				IDefaultView::onUpdateDataModel);
	}

	@Override
	public void addParameterTemplate(ParameterTemplateCategory categoryEntity, ParameterTemplateItemEntity templateEntity) {
		dialogFactory = ParameterTemplateCreateDialogFactory.Builder.create(getContext())
				.setOnTemplateCreateListener(templateName -> {
					if (Check.isEmpty(templateName)) {
						// the dialog stays open until a name is entered
						getUiHelper().showTips(R.string.parameter_template_tips_template_name);
					} else {
						templateEntity.templateName = templateName;
						// The name is stored on templateEntity before the check, so the entity
						// later passed to SUBMIT_TEMPLATE already carries it.
						mParameterTemplateModel.isExistParameterTemplate(categoryEntity, templateEntity.templateName, new ExecuteConsumer<Boolean>() {
							@Override
							public void accept(Boolean isExist) throws Exception {
								if (isExist) {
									// A new UiHelper on the context is used when getUiHelper()
									// returns null, so the toast still shows.
									UiHelper uiHelper = getUiHelper();
									(uiHelper == null ? new UiHelper(getContext()) : uiHelper)
											.showToast(R.string.parameter_test_tips_template_already_exists);
								} else {
									start(TaskEnums.SUBMIT_TEMPLATE.ordinal(), categoryEntity, templateEntity);
								}
							}
						});
						// The dialog is dismissed as soon as the existence check is issued,
						// without waiting for its result.
						dialogFactory.dismiss();
					}
				})
				.build();
		dialogFactory.show();
	}

	/**
	 * The ordinals serve as task ids, so each public trigger and its registration in onCreateTask
	 * must refer to the same constant.
	 */
	protected enum TaskEnums {
		LIST_PARAMETERS,
		FILTRATE_DYNAMIC_TEST_PARAMETERS,
		SELECT_TEMPLATE,
		SUBMIT_TEMPLATE
	}

}
