package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAssistantControllerImpl;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Remote assistance of the SIH client: the request of the default controller, plus the status
 * updates it tells the remote user's client.
 */
@RequiresDataModel(AssistantDataModel.class)
@Controller(name = "assistantController")
public class AssistantControllerImpl extends DefaultAssistantControllerImpl {

    /**
     * Sends the task status (e.g. TASK_STATUS_MECHANIC_DISCONNECTED when the technician leaves)
     * to the remote user as assistantController.updateStatus. The model is successful when the
     * message went out; there is no answer to wait for.
     */
    @Override
    public DataModelObservable<AssistantDataModel> updateStatus(ConversationCode code) {
        return DataModelObservable.put(emitter -> {
            IUserInfoEntity localUser = getUserInfoController().$model().getUserInfo();
            IUserInfoEntity remoteUser = getUserInfoController().$model().getRemoteUserInfo();
            AssistantDataModel model = $model();
            if (remoteUser == null) {
                model.setSuccessful(false);
                model.setMessageType(DataModel.MessageType.Null);
                model.setMessage(getContext().getString(ConversationCode.ERROR_NOT_CONNECTED.getMessageResId()));
                emitter.onNext(model);
                return;
            }
            UpdateStatusMsg statusMsg = new UpdateStatusMsg();
            statusMsg.status = code.getCode();
            statusMsg.message = code.getMessage();
            statusMsg.userName = localUser != null ? localUser.getUserName() : null;
            RemoteMessage message = RemoteMessageFactory.createRemoteMessage(
                    new BaseControllerMethod("assistantController", "updateStatus", statusMsg) {
                    });
            message.setTo(remoteUser.getClientId());
            boolean sent = RemoteManager.getInstance().send(message);
            model.setSuccessful(sent);
            model.setMessageType(sent ? DataModel.MessageType.Null : DataModel.MessageType.Toast);
            model.setMessage(getContext().getString(sent ? code.getMessageResId()
                    : ConversationCode.ERROR_NOT_CONNECTED.getMessageResId()));
            emitter.onNext(model);
        });
    }
}
