package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

/**
 * Sending CAN frames onto the open channel through the car box, and stopping a send.
 */
@RequiresDataModel(CanMessageDataModel.class)
@Controller(name = "canMessageController")
public class DefaultCanMessageControllerImpl extends AbstractDetectionController<CanMessageDataModel> implements RmiCanMessageController {

    @Override
    public DataModelObservable<CanMessageDataModel> sendCanMessage(int sendTimes, int timesInterval, int frameInterval,
                                                                   List<CanMessageInfoEntity> messages) {
        return DataModelObservable.put(emitter -> {
            CanMessageDataModel model = $model();
            model.setSendTimes(sendTimes);
            model.setTimeInterval(timesInterval);
            model.setFrameTimeInterval(frameInterval);
            model.setInfos(messages);
            $carbox().getCanBusAction().sendCanMessage(sendTimes, timesInterval, frameInterval, messages)
                    .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                        @Override
                        public void onSuccessful(JsonResult result) {
                            super.onSuccessful(result);
                            $model().setSending(true);
                        }

                        @Override
                        public void onFailure(JsonResult result) {
                            super.onFailure(result);
                            $model().setSending(false);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<CanMessageDataModel> stopSendCanMessage() {
        return DataModelObservable.put(emitter ->
                $carbox().getCanBusAction().stopSendCanMessage().execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                    @Override
                    public void onSuccessful(JsonResult result) {
                        super.onSuccessful(result);
                        $model().setSending(false);
                    }
                }));
    }
}
