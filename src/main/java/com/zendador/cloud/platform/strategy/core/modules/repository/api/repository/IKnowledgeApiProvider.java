package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IKnowledgeApiProvider extends ISupportModule {

    String NAME = "IKnowledgeApiProvider";

    /**
     * Gives callers the cyclopedia knowledge requests.
     */
    IKnowledgeAction IKnowledgeAction();
}
