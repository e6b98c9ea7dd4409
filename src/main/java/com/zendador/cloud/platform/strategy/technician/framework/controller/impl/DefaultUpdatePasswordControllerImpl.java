/*
 * Changes the technician's password through the service API and reports the outcome to the
 * caller's callback as a DefaultDataModel. On a reply, the server's message and a success flag
 * taken from its code go into the model. On a transport or service failure, the message comes from
 * a string resource matched to the error code.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUpdatePasswordController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(DefaultDataModel.class)
@Controller(name="updatePasswordController")
public class DefaultUpdatePasswordControllerImpl extends AbstractController<DefaultDataModel> implements RmiUpdatePasswordController {

	@Override public void updatePasswordController(ExecuteConsumer<DefaultDataModel> resultCallback, String oldPassword, String password) {
		ServiceApiManager
				.getInstance()
				.put(getClientApiProvider().technicianAction().updatePassword(oldPassword, password))
				.execute(new Callback<ResponseResult<String>>() {
					@Override public void onSuccess(ResponseResult<String> response) {
						// getDataModel().execute() supplies the model that is filled in and handed
						// to the callback.
						DefaultDataModel model = getDataModel().execute();
						String message = response.getMsg();
						int code = response.getCode();

						model.setMessage(message);
						// A code of 0 counts as success and sets the message type to Null. Any
						// other code keeps the server's message with successful set to false.
						if (code == 0) {
							model.setSuccessful(true);
							model.setMessageType(DataModel.MessageType.Null);
						} else {
							model.setSuccessful(false);
						}

						// An exception thrown by the caller's callback is caught and printed here,
						// so it does not escape into the service API's callback.
						try {
							resultCallback.accept(model);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override public void onFailure(ErrorResult error) {
						DefaultDataModel model = getDataModel().execute();
						// ServerCode.parseCode maps the error code to an entry whose message
						// resource id is looked up in the app resources, so the user sees a local
						// text instead of the raw error.
						model.setMessage(getContext().getResources().getString(ServerCode.parseCode(error.getCode()).getMessageResId()));
						model.setSuccessful(false);

						try {
							resultCallback.accept(model);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
