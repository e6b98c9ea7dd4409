/*
 * Passes a freshly built RepositoryController to the given ControllerOptions under the key
 * "repositoryController"; a null options argument makes loadInto return with nothing registered.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

/**
 * Controller Loader - Support
 *
 **/
public final class Knife$$KnowledgeRepository$$ControllerLoader implements ControllerLoader {
    @Override
    public void loadInto(ControllerOptions controllerOptions) {
        if(controllerOptions == null){
            return;
        }
        controllerOptions.addSupport("repositoryController", new com.example.knowledgerepository.modules.repository.controller.impl.RepositoryController());
    }
}
