/*
 * Builds three controllers on each loadInto call and hands them to ControllerOptions, registering
 * nothing when the options are null.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

/**
 * Controller Loader - Support
 *
 **/
public final class Knife$$StrategyCore$$ControllerLoader implements ControllerLoader {
    @Override
    public void loadInto(ControllerOptions controllerOptions) {
        if(controllerOptions == null){
            return;
        }
        controllerOptions.addSupport("parameterTemplateController", new com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultParameterTemplateControllerImpl());
        controllerOptions.addSupport("parameterTemplateEditController", new com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultParameterTemplateEditControllerImpl());
        // The key "repositoryController" is also used by the KnowledgeRepository controller loader
        // with a different RepositoryController class. The instance kept depends on addSupport and
        // on loader order.
        controllerOptions.addSupport("repositoryController", new com.zendador.cloud.platform.strategy.core.modules.repository.controller.impl.RepositoryController());
    }
}
