/*
 * Hands a new KnowledgeApiProviderImpl to the given ModuleOptions under "IKnowledgeApiProvider" on
 * each loadInto call, and does nothing when the options object is null.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

/**
 * Module Loader - Support
 *
 **/
public final class Knife$$KnowledgeRepository$$ModuleLoader implements ModuleLoader {
    @Override
    public void loadInto(ModuleOptions moduleOptions) {
        if(moduleOptions == null){
            return;
        }
        moduleOptions.addSupport("IKnowledgeApiProvider", new com.example.knowledgerepository.modules.repository.api.repository.provider.impl.KnowledgeApiProviderImpl());
    }
}
