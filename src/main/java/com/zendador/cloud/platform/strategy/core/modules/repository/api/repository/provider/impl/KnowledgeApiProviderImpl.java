/*
 * Supplies knowledge actions through IKnowledgeApiProvider and is registered as a module under
 * that name. RepositoryController creates one per request and calls IKnowledgeAction() to get a
 * new KnowledgeActionImpl, whose methods return the calls that ServiceApiManager runs.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.IKnowledgeApiProvider;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.KnowledgeActionImpl;
import com.zendador.sdk.knife.annotation.Module;

@Module(name = "IKnowledgeApiProvider")
public class KnowledgeApiProviderImpl implements IKnowledgeApiProvider {

    @Override
    public IKnowledgeAction IKnowledgeAction() {
        return new KnowledgeActionImpl();
    }

}
