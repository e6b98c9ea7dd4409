package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IFeedBackAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface IFeedBackApiProvider extends ISupportModule {

    String NAME = "IFeedBackApiProvider";

    /**
     * Gives callers the question feedback requests.
     */
    IFeedBackAction IFeedBackAction();
}
