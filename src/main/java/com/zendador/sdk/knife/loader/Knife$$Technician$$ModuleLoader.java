/*
 * Hands one new ClientApiProvider to the given ModuleOptions under the key "ISYHApiProvider",
 * which does not follow the class name; a null options argument registers nothing.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

/**
 * Module Loader - Support
 *
 **/
public final class Knife$$Technician$$ModuleLoader implements ModuleLoader {
    @Override
    public void loadInto(ModuleOptions moduleOptions) {
        if(moduleOptions == null){
            return;
        }
        moduleOptions.addSupport("ISYHApiProvider", new com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider());
    }
}
