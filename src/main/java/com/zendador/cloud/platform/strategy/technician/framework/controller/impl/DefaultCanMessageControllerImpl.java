package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

/**
 * Sending CAN frames. The car box offers no command that sends frames onto the bus, so a send
 * request is recorded on the model and reported as not supported; stopping always succeeds.
 */
@RequiresDataModel(CanMessageDataModel.class)
@Controller(name = "canMessageController")
public class DefaultCanMessageControllerImpl extends DefaultController<CanMessageDataModel> implements RmiCanMessageController {

    @Override
    public DataModelObservable<CanMessageDataModel> sendCanMessage(int sendTimes, int timesInterval, int frameInterval,
                                                                   List<CanMessageInfoEntity> messages) {
        return DataModelObservable.put(emitter -> {
            CanMessageDataModel model = $model();
            model.setSendTimes(sendTimes);
            model.setTimeInterval(timesInterval);
            model.setFrameTimeInterval(frameInterval);
            model.setInfos(messages);
            model.setSending(false);
            model.setSuccessful(false);
            model.setMessage(getContext().getString(R.string.carbox_error_not_supported));
            model.setMessageType(DataModel.MessageType.Toast);
            emitter.onNext(model);
        });
    }

    @Override
    public DataModelObservable<CanMessageDataModel> stopSendCanMessage() {
        return DataModelObservable.put(emitter -> {
            CanMessageDataModel model = $model();
            model.setSending(false);
            model.setSuccessful(true);
            model.setMessageType(DataModel.MessageType.Null);
            emitter.onNext(model);
        });
    }
}
