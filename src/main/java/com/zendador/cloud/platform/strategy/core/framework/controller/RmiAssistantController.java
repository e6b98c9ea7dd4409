package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;

/**
 * Remote assistance: device info, the assistance request and status updates.
 */
public interface RmiAssistantController extends RmiController<AssistantDataModel> {

    DataModelObservable<AssistantDataModel> loadDeviceInfo();

    /**
     * Asks the remote user for assistance on the given task.
     */
    DataModelObservable<AssistantDataModel> request(String generalTaskNo, String taskNo);

    DataModelObservable<AssistantDataModel> updateStatus(ConversationCode code);
}
