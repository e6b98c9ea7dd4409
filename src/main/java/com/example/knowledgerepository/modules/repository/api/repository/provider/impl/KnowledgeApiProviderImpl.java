/*
 * Hands out knowledge actions under the module name IKnowledgeApiProvider. Each call to
 * IKnowledgeAction builds a new KnowledgeActionImpl, and the repository controller builds a new
 * provider and action for every request.
 */
package com.example.knowledgerepository.modules.repository.api.repository.provider.impl;

import com.example.knowledgerepository.modules.repository.api.repository.IKnowledgeApiProvider;
import com.example.knowledgerepository.modules.repository.api.repository.action.IKnowledgeAction;
import com.example.knowledgerepository.modules.repository.api.repository.action.impl.KnowledgeActionImpl;
import com.zendador.sdk.knife.annotation.Module;

@Module(name = "IKnowledgeApiProvider")
public class KnowledgeApiProviderImpl implements IKnowledgeApiProvider {

    @Override
    public IKnowledgeAction IKnowledgeAction() {
        return new KnowledgeActionImpl();
    }
}
