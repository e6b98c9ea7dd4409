/*
 * Hands one new SIHClientApiProvider to the given ModuleOptions under the key "IClientApiProvider"
 * on each loadInto call, and does nothing when the options object is null.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

/**
 * Module Loader - Support
 *
 **/
public final class Knife$$Client$$ModuleLoader implements ModuleLoader {
    @Override
    public void loadInto(ModuleOptions moduleOptions) {
        if(moduleOptions == null){
            return;
        }
        moduleOptions.addSupport("IClientApiProvider", new com.privobex.core.app.api.SIHClientApiProvider());
    }
}
