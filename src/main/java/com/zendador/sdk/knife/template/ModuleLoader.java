package com.zendador.sdk.knife.template;

import com.zendador.sdk.knife.base.BaseKnifeLoader;
import com.zendador.sdk.knife.support.ISupportModule;

/**
 * Loader of modules, found by name as com.zendador.sdk.knife.loader.Knife$$...$$ModuleLoader or
 * registered through ModuleSupportWrapper.register.
 */
public interface ModuleLoader extends BaseKnifeLoader<ModuleOptions, ISupportModule> {
}
