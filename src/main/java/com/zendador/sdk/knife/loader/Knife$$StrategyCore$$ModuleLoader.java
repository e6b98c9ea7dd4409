/*
 * Builds seven module objects on each loadInto call and hands them to ModuleOptions under
 * interface-style keys. Four are providers from business.api, and three come from the collector
 * and repository modules. A null options argument registers none of them.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

/**
 * Module Loader - Support
 *
 **/
public final class Knife$$StrategyCore$$ModuleLoader implements ModuleLoader {
    @Override
    public void loadInto(ModuleOptions moduleOptions) {
        if(moduleOptions == null){
            return;
        }
        // The Client module loader also uses the "IClientApiProvider" key, binding it to
        // SIHClientApiProvider. The resulting binding depends on how ModuleOptions handles a
        // repeated key and on loader order.
        moduleOptions.addSupport("IClientApiProvider", new com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider());
        moduleOptions.addSupport("IDataApiProvider", new com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultDataApiProvider());
        moduleOptions.addSupport("IHtmlPageProvider", new com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultHtmlPageProvider());
        moduleOptions.addSupport("IPlatformApiProvider", new com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultPlatformApiProvider());
        moduleOptions.addSupport("IDataCollectSupportModule", new com.zendador.cloud.platform.strategy.core.modules.components.collector.impl.DefaultDataCollectSupportModuleImpl());
        moduleOptions.addSupport("IFeedBackApiProvider", new com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.FeedBackApiProviderImpl());
        // The same applies to "IKnowledgeApiProvider", which the KnowledgeRepository module loader
        // binds to its own KnowledgeApiProviderImpl.
        moduleOptions.addSupport("IKnowledgeApiProvider", new com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeApiProviderImpl());
    }
}
