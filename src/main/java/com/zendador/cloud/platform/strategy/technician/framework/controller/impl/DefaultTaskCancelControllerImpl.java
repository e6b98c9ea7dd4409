package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Cancels the current remote task: the other side gets a taskCancelController.cancel message
 * carrying the reason (the messager), which it shows before it closes the task.
 */
@RequiresDataModel(DefaultDataModel.class)
@Controller(name = "taskCancelController")
public class DefaultTaskCancelControllerImpl extends DefaultController<DefaultDataModel> implements RmiTaskCancelController {

    @Override
    public DataModelObservable<DefaultDataModel> cancel(String messager) {
        return DataModelObservable.put(emitter -> {
            TaskCancelMsg cancelMsg = new TaskCancelMsg();
            cancelMsg.reason = messager;
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create(new CancelMethod(cancelMsg))
                    .get();
            boolean sent = ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);

            DefaultDataModel model = $model();
            model.setSuccessful(sent);
            if (sent) {
                model.setMessageType(DataModel.MessageType.Null);
            } else {
                model.setMessage(getContext().getString(R.string.remote_task_cancel_tips_failure));
                model.setMessageType(DataModel.MessageType.Toast);
            }
            emitter.onNext(model);
        });
    }

    /**
     * The cancel call of taskCancelController on the other side.
     */
    static class CancelMethod extends BaseControllerMethod {
        CancelMethod(TaskCancelMsg cancelMsg) {
            super("taskCancelController", "cancel", cancelMsg);
        }
    }
}
