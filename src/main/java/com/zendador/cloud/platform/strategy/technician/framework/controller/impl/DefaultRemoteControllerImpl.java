/*
 * Exposes the remote-assistance session as observables that each emit a RemoteDataModel.
 * initDataModel fills a fresh model with the local and remote user info, the remote-call flag and
 * the stored work order code. requestRemote makes sure an order code and a task item code exist,
 * then hands them to the assistant controller and emits its result. cancelTask goes through the
 * cancel controller the same way. Both copy the other controller's answer into this controller's
 * own model before emitting it.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.tools.TaskCodeGenerator;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskFinishController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RequiresDataModel(RemoteDataModel.class)
@Controller(name="remoteController")
public class DefaultRemoteControllerImpl
		extends AbstractController<RemoteDataModel>
		implements RmiRemoteController {

	/**
	 * The three controllers below are fetched by name from ControllerSupportWrapper on first use
	 * and cached here; volatile makes a cached reference written by one thread visible to the
	 * others.
	 */
	private volatile RmiAssistantController assistantController;
	private volatile RmiTaskCancelController taskCancelController;
	private volatile RmiTaskFinishController taskFinishController;

	@Override
	public DataModelObservable<RemoteDataModel> initDataModel() {
		// Builds a new model on each subscription rather than reusing $model(), so every emission
		// is a fresh snapshot of the current user info and remote flag.
		return DataModelObservable.put(emitter -> {
			IUserInfoEntity userInfo = getUserInfoController().$model().getUserInfo();
			IUserInfoEntity remoteUserInfo = getUserInfoController().$model().getRemoteUserInfo();
			Boolean remoteCall = RemoteAgency.getInstance().isRemoteCall();
			// Only reads the stored code, which may be empty here; unlike requestRemote, nothing
			// is generated or saved.
			String workOrderCode = TaskCodeManager.getInstance().obtainTaskCode();
			RemoteDataModel model = createModel();
			model.setUserInfo(userInfo);
			model.setRemoteUserInfo(remoteUserInfo);
			model.setRemoteCall(remoteCall);
			model.setWorkOrderCode(workOrderCode);
			emitter.onNext(model);
		});
	}

	/**
	 * Returns the cached controller when one exists, otherwise looks it up under
	 * "assistantController" and stores it, so later calls skip the lookup.
	 */
	public RmiAssistantController getAssistantController() {
		if (assistantController != null) {
			return assistantController;
		}
		return assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
	}

	public RmiTaskCancelController getTaskCancelController() {
		if (taskCancelController != null) {
			return taskCancelController;
		}
		return taskCancelController = (RmiTaskCancelController) ControllerSupportWrapper.getController("taskCancelController");
	}

	public RmiTaskFinishController getTaskFinishController() {
		if (taskFinishController != null) {
			return taskFinishController;
		}
		return taskFinishController = (RmiTaskFinishController) ControllerSupportWrapper.getController("taskFinishController");
	}

	@Override
	public DataModelObservable<RemoteDataModel> requestRemote() {
		return DataModelObservable.put(emitter -> {
			// Reuses the stored order code so repeated requests share one order; an empty one is
			// replaced by a generated code, which is saved for later calls and for initDataModel.
			String workOrderCode = TaskCodeManager.getInstance().obtainTaskCode();
			if (Check.isEmpty(workOrderCode)) {
				workOrderCode = TaskCodeGenerator.createOrderNumber();
				TaskCodeManager.getInstance().saveTaskCode(workOrderCode);
			}

			// Same reuse-or-generate rule as the order code, applied to the task item code.
			String workTaskCode = TaskCodeManager.getInstance().obtainTaskItemCode();
			if (Check.isEmpty(workTaskCode)) {
				workTaskCode = TaskCodeGenerator.createTaskCode();
				TaskCodeManager.getInstance().saveTaskItemCode(workTaskCode);
			}
			getAssistantController()
					.request(workOrderCode, workTaskCode)
					.execute(model -> {
						// The assistant's answer is stored as the result on this controller's
						// model, and that shared model is what subscribers receive.
						$model().setResult(model);
						emitter.onNext($model());
					});
		});
	}

	@Override
	public DataModelObservable<RemoteDataModel> acceptRemote() {
		return null;
	}

	@Override
	public DataModelObservable<RemoteDataModel> refuseRemote() {
		return null;
	}

	@Override
	public DataModelObservable<RemoteDataModel> cancelTask(String messager) {
		return DataModelObservable.put(emitter -> {
			// The cancel controller's success flag, message and message type are copied onto this
			// controller's model, so the caller sees the outcome of the cancel in the same model
			// type as the other calls.
			getTaskCancelController()
					.cancel(messager)
					.execute(model -> {
						$model().setSuccessful(model.getSuccessful());
						$model().setMessage(model.getMessage());
						$model().setMessageType(model.getMessageType());
						emitter.onNext($model());
					});
		});
	}

	@Override
	public DataModelObservable<RemoteDataModel> finishTask() {
		return null;
	}

	@Override
	public DataModelObservable<RemoteDataModel> hangupRemote() {
		return null;
	}

	@Override
	public DataModelObservable<RemoteDataModel> transferRemote() {
		return null;
	}
}
